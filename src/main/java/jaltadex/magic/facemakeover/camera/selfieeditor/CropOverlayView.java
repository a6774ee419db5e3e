/*
 * Draws an adjustable crop frame on a canvas and edits it from touch events that a host view
 * passes in. onTouchDown checks where the touch lands against the frame and records in dragMode
 * whether the gesture moves the whole frame or resizes one or more edges. onTouchMove turns the
 * finger's offset from the start point into clamped dragDx and dragDy values. getDisplayRect,
 * called from draw, applies those pending offsets to cropRect without changing it, and commitDrag
 * adds them in. cropRect and boundsRect share one coordinate space, which applyMatrix converts
 * when the host's transform changes.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;

public class CropOverlayView {
    private Paint bitmapPaint;
    private Paint borderPaint;
    private Bitmap heightHandleBitmap;
    private Paint handlePaint;

    private Paint highlightPaint;
    private Paint textPaint;
    private Paint maskPaint;
    private Bitmap widthHandleBitmap;
    private Bitmap thirdBitmap;

    private int edgeFlag = 0;
    /**
     * Pending offset of the current gesture, measured from touchStart and not yet added to
     * cropRect; getDisplayRect and commitDrag both read it.
     */
    private float dragDx = 0.0f;
    private float dragDy = 0.0f;
    /**
     * The last pending offsets whose displayed frame stayed inside boundsRect; getDisplayRect
     * falls back to them when a newer offset would push the frame out.
     */
    private float savedDragDx = 0.0f;
    private float savedDragDy = 0.0f;
    /**
     * The committed frame, in the same coordinates as touch points and boundsRect.
     */
    private RectF cropRect = new RectF();
    /**
     * Limit the frame is kept inside, and also the area darkened when dimOutside is set.
     */
    private RectF boundsRect = new RectF();
    /**
     * Reused result of getDisplayRect: the same instance is returned each time and is overwritten
     * on the next call.
     */
    private RectF displayRect = new RectF();
    private int shape = 0; // 0- rect, 1- rounded rect, 2 - circle, 3-oval
    /**
     * Bit set: 1 means a frame exists but nothing is being dragged, 2 alone means the whole frame
     * moves, and 1 combined with 4, 8, 16 or 32 means the left, right, top or bottom edge follows
     * the finger. -1 has every bit set, so the bit tests below mean something only after an isIdle
     * check.
     */
    private int dragMode = -1; // -1 - idle.
    /**
     * Source and destination rectangles for handle bitmaps, kept as fields so that drawing does
     * not allocate them.
     */
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private boolean showHandles = false;
    private boolean dimOutside = false;
    private boolean showGrid = false;
    private boolean showEdgeHandles = true;
    private boolean showCloseButton = true;
    private String label = "";
    /**
     * Where the current gesture began; onTouchMove measures the total offset from here, not from
     * the previous move.
     */
    private PointF touchStart = new PointF();
    private boolean allowMove = true;
    private boolean allowResize = true;
    /**
     * When set, resizing one edge also shifts the two perpendicular edges by half the matching
     * amount, so the frame keeps its aspect ratio.
     */
    private boolean keepCenter = false;


    public CropOverlayView() {
        init();
        dragMode = -1;
    }

    /**
     * Rebuilds the paints and restores the default style: rectangle shape with close button and
     * edge handles, no corner handles and no dimming. Handle bitmaps are cleared, so
     * setHandleBitmaps must be called again after init to use them. dragMode is not touched here.
     */
    public void init() {
        heightHandleBitmap = null;
        thirdBitmap = null;
        widthHandleBitmap = null;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(1.5f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        handlePaint = new Paint();
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(0xFFFFFFFF);

        highlightPaint = new Paint();
        highlightPaint.setStrokeWidth(3f);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(0xFFFFFFFF);

        maskPaint = new Paint();
        // Translucent dark grey, painted over everything outside the frame when dimOutside is set.
        maskPaint.setARGB(125, 50, 50, 50);

        // Default bounds until setBounds is called; onTouchMove and getDisplayRect keep the frame
        // within these.
        boundsRect = new RectF(-1.1678679E9f, -1.1678679E9f, 5000.0f, 5000.0f);
        setShape(0, true, true);
        setHandleMode(false, false); // no dim outside
    }

    /**
     * Renders the frame as getDisplayRect computes it, so pending drag offsets show before they
     * are committed. Nothing is drawn while idle, or while a touch sits on the close-button
     * corner.
     */
    public void draw(Canvas canvas) {
        if (isIdle()) return; // Do not draw when idle

        boolean hideFrame;
        // A touch that set both the right and top bits while the close button is shown lands on
        // the corner where that button is drawn; the frame stays hidden for the rest of that
        // gesture.
        hideFrame = isCornerDrag();

        try {
            if (!hideFrame) {
                RectF r = getDisplayRect();

                float w = r.width();
                float h = r.height();
                float cx = r.left + w / 2;
                float cy = r.top + h / 2;

                Path p = new Path();
                boolean drawCross = true;
                // Shapes 1 to 4 also get a centred plus sign. A plain rectangle gets none, and an
                // unknown shape value gets no cross and an empty path.
                if (shape == 0) {
                    p.addRect(r, Path.Direction.CW);
                    drawCross = false;
                } else if (shape == 1) {
                    // Corner radius is a quarter of the shorter side, so a 200 by 100 frame gets a
                    // radius of 25.
                    float cornerRadius = Math.min(w, h) / 4;
                    p.addRoundRect(r, cornerRadius, cornerRadius, Path.Direction.CW);
                } else if (shape == 2) {
                    p.addCircle(cx, cy,
                            Math.min(w / 2, h / 2),
                            Path.Direction.CW);
                } else if (shape == 3) {
                    p.addOval(r, Path.Direction.CW);
                } else if (shape == 4) {
                    // Shape 4 scales each corner radius with its own side: a 200 by 100 frame
                    // gives radii of 50 and 25.
                    p.addRoundRect(r, w / 4, h / 4, Path.Direction.CW);
                } else {
                    drawCross = false;
                }

                if (dimOutside) {
                    // Saving and restoring the canvas limits the clip to the mask, so the border
                    // and handles drawn afterwards are not clipped.
                    canvas.save();
                    canvas.clipPath(p, Region.Op.DIFFERENCE);
                    canvas.drawRect(boundsRect, maskPaint);
                    canvas.restore();
                }

                // Edge drags are tested before isActive because every edge-drag mode also counts
                // as active; colours are set on every draw so they follow the current dragMode.
                if (isEdgeDrag()) {
                    highlightPaint.setColor(Color.parseColor("#f9cc52"));
                    borderPaint.setColor(Color.parseColor("#1FA9EE"));
                } else if (isActive()) {
                    highlightPaint.setColor(Color.parseColor("#1FA9EE"));
                    borderPaint.setColor(Color.parseColor("#1FA9EE"));
                } else {
                    highlightPaint.setColor(0xFFFFFFFF);
                    borderPaint.setColor(0xFFFFFFFF);
                }

                canvas.drawPath(p, showHandles ? highlightPaint : borderPaint);

                if (showGrid) {
                    drawGrid(canvas, r, borderPaint);
                }

                // Type 0 handles sit on the left and right edges and use the width bitmap; type 1
                // handles sit on the top and bottom and use the height bitmap. Corner handles
                // (type 2) appear only in handle mode.
                if (showEdgeHandles) {
                    // edge handles
                    drawHandle(canvas, r.left, r.top + h / 2, 0);
                    drawHandle(canvas, r.right, r.top + h / 2, 0);
                    drawHandle(canvas, r.left + w / 2, r.top, 1);
                    drawHandle(canvas, r.left + w / 2, r.bottom, 1);

                    // corner handles
                    if (showHandles) {
                        drawHandle(canvas, r.left, r.top, 2);
                        drawHandle(canvas, r.left, r.bottom, 2);
                        drawHandle(canvas, r.right, r.top, 2);
                        drawHandle(canvas, r.right, r.bottom, 2);
                    }
                }

                if (drawCross) {
                    // The cross, close button and label share one textPaint, so colour and size
                    // are set again before each text draw.
                    textPaint.setColor(0xffffffff);
                    textPaint.setTextSize(26);
                    canvas.drawText("+", cx - 8, cy + 8, textPaint);
                }

                if (showCloseButton) {
                    float dx = r.right;
                    float dy = r.top;
                    // The close button is a disc of radius 15 on the top-right corner, the same
                    // spot onTouchDown reports as right plus top.
                    canvas.drawCircle(dx, dy, 15, handlePaint);
                    textPaint.setColor(0xffff0000);
                    textPaint.setTextSize(20);
                    canvas.drawText("X", dx - 6, dy + 6, textPaint);
                }

                // The label is drawn at the frame's centre; null and empty labels are skipped.
                if (!(label == null || label.equals(""))) {
                    textPaint.setColor(0xffffff00);
                    textPaint.setTextSize(30);
                    canvas.drawText(label, cx, cy, textPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a handle in one of three ways: dots of radius 8 when handle mode is off, 16-pixel
     * squares for corners or when no bitmaps were set, and bitmaps for edge handles otherwise.
     */
    private void drawHandle(Canvas canvas, float cx, float cy, int type) {
        try {
            if (!showHandles) {
                canvas.drawCircle(cx, cy, 8, handlePaint);
            } else if (heightHandleBitmap == null || !(type == 0 || type == 1)) {
                canvas.drawRect(cx - 8, cy - 8, cx + 8, cy + 8, handlePaint);
            } else {
                // The bitmap path is used only for edge handles (types 0 and 1), and only when
                // handle bitmaps were given. srcRect comes from the height handle bitmap's size
                // and is also used for the width handle.
                int halfSize = AppUtil.dp2Px(10.0f);
                dstRect.set((int) cx - halfSize, (int) cy - halfSize, (int) cx + halfSize, (int) cy + halfSize);
                canvas.drawBitmap(type == 0 ? widthHandleBitmap : heightHandleBitmap, srcRect, dstRect, bitmapPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the frame into a 4 by 4 grid with lines at a quarter, a half and three quarters of
     * the width and height; for a frame from x 0 to 200, the vertical lines fall at 50, 100 and
     * 150.
     */
    private void drawGrid(Canvas canvas, RectF r, Paint p) {
        float sx = r.left;
        float sy = r.top;
        float w = r.width();
        float h = r.height();

        canvas.drawLine(sx + w / 4, sy, sx + w / 4, sy + h, p);
        canvas.drawLine(sx + w / 2, sy, sx + w / 2, sy + h, p);
        canvas.drawLine(sx + 3 * w / 4, sy, sx + 3 * w / 4, sy + h, p);

        canvas.drawLine(sx, sy + h / 4, sx + w, sy + h / 4, p);
        canvas.drawLine(sx, sy + h / 2, sx + w, sy + h / 2, p);
        canvas.drawLine(sx, sy + 3 * h / 4, sx + w, sy + 3 * h / 4, p);
    }

    /**
     * Replaces the committed frame and puts the overlay in resting state 1, so draw shows it while
     * no drag is in progress.
     */
    public void setCropRect(float left, float top, float right, float bottom) {
        cropRect = new RectF(left, top, right, bottom);
        dragMode = 1;
        dragDx = 0.0f;
        dragDy = 0.0f;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Takes effect on the next move or getDisplayRect call; a frame already outside the new bounds
     * is not moved here.
     */
    public void setBounds(float left, float top, float right, float bottom) {
        this.boundsRect = new RectF(left, top, right, bottom);
    }

    public void setShape(int shape, boolean showCloseBtn, boolean edgeHandles) {
        this.shape = shape;
        showCloseButton = showCloseBtn;
        showEdgeHandles = edgeHandles;
    }

    public void setHandleMode(boolean showHandles, boolean dimOutside) {
        this.showHandles = showHandles;
        this.dimOutside = dimOutside;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    /**
     * With allowResize off, onTouchDown sets no edge bits and getDisplayRect and commitDrag ignore
     * edge offsets, so a touch can only move the frame.
     */
    public void setResizeOptions(boolean allowResize, boolean keepCenter) {
        this.allowResize = allowResize;
        this.keepCenter = keepCenter;
    }

    public void setAllowMove(boolean allowMove) {
        this.allowMove = allowMove;
    }

    public void setHandleBitmaps(Bitmap heightHandleBitmap, Bitmap widthHandleBitmap) {
        try {
            this.heightHandleBitmap = heightHandleBitmap;
            this.widthHandleBitmap = widthHandleBitmap;
            // Throws, and is caught, when heightHandleBitmap is null. The fields are assigned
            // before that happens.
            srcRect.set(0, 0, heightHandleBitmap.getWidth(), heightHandleBitmap.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops any pending offset without committing it and hides the overlay; cropRect is kept.
     */
    public void resetDrag() {
        dragMode = -1;
        dragDx = 0.0f;
        dragDy = 0.0f;
    }

    /**
     * Converts cropRect and boundsRect from oldM's space to newM's by undoing oldM and then
     * applying newM. For a pure scale going from 2 to 3, a left edge at 200 maps to 100 and then
     * to 300.
     */
    public void applyMatrix(Matrix oldM, Matrix newM) {
        try {
            Matrix inverse = new Matrix();
            oldM.invert(inverse);

            inverse.mapRect(cropRect);
            inverse.mapRect(boundsRect);

            newM.mapRect(cropRect);
            newM.mapRect(boundsRect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a copy, so callers can change it without moving the frame; pending drag offsets are
     * not included.
     */
    public RectF getCropRect() {
        return new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
    }

    /**
     * True while moving (2) or dragging any edge (1 plus edge bits); false when idle or at rest.
     */
    public boolean isActive() {
        return dragMode != 1 && dragMode != -1;
    }

    public boolean isEdgeDrag() {
        if ((dragMode & 4) != 0 || (dragMode & 8) != 0 || (dragMode & 16) != 0
                || (dragMode & 32) != 0) {
            return true;
        }
        return false;
    }

    public boolean isCornerDrag() {
        return showCloseButton && (dragMode & 8) != 0 && (dragMode & 16) != 0;
    }

    public boolean isIdle() {
        return dragMode == -1;
    }

    /**
     * Works on local copies so cropRect stays unchanged; commitDrag repeats the same arithmetic on
     * cropRect itself, and the two must match or the committed frame will differ from the one
     * shown.
     */
    public RectF getDisplayRect() {
        float left = cropRect.left;
        float top = cropRect.top;
        float right = cropRect.right;
        float bottom = cropRect.bottom;

        // Only move mode sets bit 2, because the edge modes are 1 plus higher bits.
        if ((dragMode & 2) != 0) {
            left += dragDx;
            right += dragDx;
            top += dragDy;
            bottom += dragDy;
        } else if (allowResize) {
            // adx and ady turn a vertical or horizontal offset into the matching change on the
            // other axis at the frame's ratio. For a 200 by 100 frame with the left edge dragged
            // by -20, ady is 100 * -20 / 200 = -10; keepCenter then moves the top up 5 and the
            // bottom down 5, giving 220 by 110.
            float adx = (cropRect.width() * dragDy) / cropRect.height();
            float ady = (cropRect.height() * dragDx) / cropRect.width();
            if ((dragMode & 4) != 0) {
                left += dragDx;
            }
            if ((dragMode & 8) != 0) {
                right += dragDx;
            }
            if ((dragMode & 16) != 0) {
                top += dragDy;
            }
            if ((dragMode & 32) != 0) {
                bottom += dragDy;
            }

            if (keepCenter) {
                if ((dragMode & 4) != 0) {
                    top += ady / 2;
                    bottom -= ady / 2;
                }
                if ((dragMode & 8) != 0) {
                    top -= ady / 2;
                    bottom += ady / 2;
                }
                if ((dragMode & 16) != 0) {
                    left += adx / 2;
                    right -= adx / 2;
                }
                if ((dragMode & 32) != 0) {
                    left -= adx / 2;
                    right += adx / 2;
                }
            }
        }

        // A frame that leaves boundsRect rolls the offsets back to the last accepted ones and
        // commits them. That also returns dragMode to 1, so later moves in the same gesture change
        // nothing until the next onTouchDown, and displayRect still holds the last accepted frame.
        if (boundsRect.contains(left, top, right, bottom)) {
            displayRect.set(left, top, right, bottom);
            savedDragDx = dragDx;
            savedDragDy = dragDy;
        } else {
            dragDx = savedDragDx;
            dragDy = savedDragDy;
            commitDrag();
        }
        return this.displayRect;
    }

    /**
     * Adds the pending offsets to cropRect using the same rules as getDisplayRect, then clears
     * them and returns to resting state 1. An idle overlay is left unchanged.
     */
    public void commitDrag() {
        if (!isIdle()) {
            if ((dragMode & 2) != 0) {
                cropRect.left += dragDx;
                cropRect.right += dragDx;
                cropRect.top += dragDy;
                cropRect.bottom += dragDy;
            } else if (allowResize) {
                float adx = (cropRect.width() * dragDy) / cropRect.height();
                float ady = (cropRect.height() * dragDx) / cropRect.width();
                if ((dragMode & 4) != 0) {
                    cropRect.left += dragDx;
                }
                if ((dragMode & 8) != 0) {
                    cropRect.right += dragDx;
                }
                if ((dragMode & 16) != 0) {
                    cropRect.top += dragDy;
                }
                if ((dragMode & 32) != 0) {
                    cropRect.bottom += dragDy;
                }

                if (keepCenter) {
                    if ((dragMode & 4) != 0) {
                        cropRect.top += ady / 2;
                        cropRect.bottom -= ady / 2;
                    }
                    if ((dragMode & 8) != 0) {
                        cropRect.top -= ady / 2;
                        cropRect.bottom += ady / 2;
                    }
                    if ((dragMode & 16) != 0) {
                        cropRect.left += adx / 2;
                        cropRect.right -= adx / 2;
                    }
                    if ((dragMode & 32) != 0) {
                        cropRect.left -= adx / 2;
                        cropRect.right += adx / 2;
                    }
                }
            }
            dragMode = 1;
            dragDy = 0.0f;
            dragDx = 0.0f;
            savedDragDx = 0.0f;
            savedDragDy = 0.0f;
        }
    }

    /**
     * Sets the mode for a new gesture from where the touch lands relative to the committed frame,
     * allowing 15 pixels of tolerance around each edge.
     */
    public void onTouchDown(float mx, float my) {
        dragMode = 1;
        dragDy = 0.0f;
        dragDx = 0.0f;
        touchStart.x = mx;
        touchStart.y = my;

        if (allowResize) {
            // An edge counts only when the touch also lies within the frame's extent along that
            // edge, widened by 15; without this, a touch far above the frame could grab the left
            // edge.
            boolean horizontal = !(my < cropRect.top - 15.0f || my >= cropRect.bottom + 15.0f);
            boolean vertical = mx >= cropRect.left - 15.0f && mx < cropRect.right + 15.0f;

            // For a frame from (100,100) to (300,200), a touch at (105,150) sets left, giving 5; a
            // touch at (295,95) sets right and top, giving 25, which isCornerDrag treats as the
            // close-button corner.
            if (Math.abs(cropRect.left - mx) < 15.0f && horizontal) {
                dragMode |= 4; // left
            }
            if (Math.abs(cropRect.right - mx) < 15.0f && horizontal) {
                dragMode |= 8; // right
            }
            if (Math.abs(cropRect.top - my) < 15.0f && vertical) {
                dragMode |= 16; // top
            }
            if (Math.abs(cropRect.bottom - my) < 15.0f && vertical) {
                dragMode |= 32; // bottom
            }
        }

        // Only a touch with no edge bit that lies inside the frame becomes a move; a touch
        // anywhere else stays in mode 1, and moves then do nothing.
        if (dragMode == 1 && cropRect.contains(mx, my) && allowMove) {
            dragMode = 2; // move
        }
    }

    /**
     * Turns the finger's total offset from touchStart into pending offsets. The frame is clamped
     * to stay inside boundsRect with a one-pixel margin and is never shrunk to 50 or less.
     */
    public void onTouchMove(float mx, float my) {
        if (!(isIdle() || isCornerDrag())) {
            float dx = mx - touchStart.x;
            float dy = my - touchStart.y;

            if (dragMode == 2) {
                if (cropRect.left + dx >= boundsRect.left && cropRect.right + dx <= boundsRect.right) {
                    dragDx = dx;
                } else if (cropRect.left + dx < boundsRect.left) {
                    // A clamped offset stops the frame's edge one pixel inside the bound instead
                    // of following the finger further.
                    dragDx = (boundsRect.left - cropRect.left) + 1.0f;
                } else if (cropRect.right + dx > boundsRect.right) {
                    dragDx = (boundsRect.right - cropRect.right) - 1.0f;
                }

                if (cropRect.top + dy >= boundsRect.top && cropRect.bottom + dy <= boundsRect.bottom) {
                    dragDy = dy;
                } else if (cropRect.top + dy < boundsRect.top) {
                    dragDy = (boundsRect.top - cropRect.top) + 1.0f;
                } else if (cropRect.bottom + dy > boundsRect.bottom) {
                    dragDy = (boundsRect.bottom - cropRect.bottom) - 1.0f;
                }
            }

            if ((dragMode & 4) != 0) { // Left
                // A drag that would leave a width of 50 or less, without crossing the bound, keeps
                // dragDx at its last value, so the edge stops. A width of 200 with dx 160 gives
                // 40, so the edge stays where the previous move put it.
                if (cropRect.right - cropRect.left - dx > 50.0f && cropRect.left + dx >= boundsRect.left) {
                    dragDx = dx;
                } else if (cropRect.left + dx < boundsRect.left) {
                    dragDx = boundsRect.left - cropRect.left + 1.0f;
                }
            }
            // A corner touch sets one horizontal and one vertical bit, so these blocks update both
            // dragDx and dragDy.
            if ((dragMode & 8) != 0) { // Right
                if (cropRect.right - cropRect.left + dx > 50.0f && cropRect.right + dx <= boundsRect.right) {
                    dragDx = dx;
                } else if (cropRect.right + dx > boundsRect.right) {
                    dragDx = (boundsRect.right - cropRect.right) - 1.0f;
                }
            }
            if ((dragMode & 16) != 0) { // Top
                if (cropRect.bottom - cropRect.top - dy > 50.0f && cropRect.top + dy >= boundsRect.top) {
                    dragDy = dy;
                } else if (cropRect.top + dy < boundsRect.top) {
                    dragDy = boundsRect.top - cropRect.top + 1.0f;
                }
            }
            if ((dragMode & 32) != 0) { // Bottom
                if (cropRect.bottom - cropRect.top + dy > 50.0f && cropRect.bottom + dy <= boundsRect.bottom) {
                    dragDy = dy;
                } else if (cropRect.bottom + dy > boundsRect.bottom) {
                    dragDy = (boundsRect.bottom - cropRect.bottom) - 1.0f;
                }
            }
        }
    }
}
