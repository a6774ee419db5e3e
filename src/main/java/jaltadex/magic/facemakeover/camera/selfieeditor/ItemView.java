/*
 * Holds one editable image layer on a canvas: its committed rectangle, rotation, alpha and colour
 * filter, plus optional overlay frames, and draws it with a dashed selection border, edge handles
 * and close and rotate buttons. A gesture runs onTouchDown, which picks a mode from where the
 * finger lands, then onTouchMove, which records pending offsets or a pending angle, then
 * commitTransform, which folds them into bounds and rotation. Between those calls getDrawRect
 * overlays the pending offsets on bounds, so drawing previews a drag without changing bounds.
 * drawWithMatrix renders the same content through an extra matrix, and transformBounds moves
 * bounds from one matrix space into another.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;

public class ItemView {
    /**
     * Used for the main bitmap and for every frame, so its alpha is set again before each bitmap
     * is drawn; setTint stores its colour filter here.
     */
    public Paint bitmapPaint;
    private Paint borderPaint;
    private Paint handleStrokePaint;
    private Paint handleFillPaint;
    private Paint labelPaint;
    /**
     * Static, so shared by every instance; it is added to handleRadius to make the touch target
     * larger than the drawn ring.
     */
    public static float handleHitRange = 15.0f;
    public static float handleRadius = 12.0f;
    private int horizontalLock;
    private int verticalLock;
    /**
     * When true, getMappedRect fills the draw rect exactly; when false, it keeps the bitmap's
     * aspect ratio.
     */
    private boolean stretchToBounds = true;
    private boolean selected = false;
    private boolean resizable = false;
    private boolean flippable = false;
    /**
     * Pending drag deltas measured from downPoint; getDrawRect applies them as a preview and
     * commitTransform writes them into bounds.
     */
    private float offsetX = 0.f;
    private float offsetY = 0.f;
    public String name = "";
    public Bitmap bitmap = null;
    /**
     * rotation is the committed angle in degrees; pendingRotation is the live angle of a rotate
     * gesture and is added to rotation on commit.
     */
    public float rotation = 0;
    public float pendingRotation = 0;
    /**
     * Paint alpha in the 0 to 255 range.
     */
    public int alpha = 125;
    /**
     * Extra bitmaps drawn over the main bitmap in the same rect; frame i uses frameAlphas[i], so
     * frameAlphas must be at least as long as frames.
     */
    public Bitmap[] frames = null;
    public int[] frameAlphas = null;
    public boolean showCornerHandles = false;
    public boolean showCloseButton = false;
    public boolean showRotateButton = false;
    public boolean interactive = true;
    /**
     * The committed rectangle in canvas coordinates; every hit test in onTouchDown uses it, not
     * the previewed draw rect.
     */
    private RectF bounds = new RectF();
    /**
     * Bounds that a drag may not cross in onTouchMove.
     */
    private RectF limitRect = new RectF();
    /**
     * Reusable rects: getDrawRect and getMappedRect return these same objects, so a caller that
     * keeps one sees it change on the next call.
     */
    private Rect srcRect = new Rect();
    private RectF drawRect = new RectF();
    private RectF mappedRect = new RectF();
    // 1 idle, 2 move, 4 rotate, -1 locked; 8/16/32/64 flag the left/right/top/bottom edge being dragged
    private int touchMode = 1;
    /**
     * downPoint is where the gesture began; movePoint is the latest finger position, also used to
     * draw the rotate guide.
     */
    private PointF downPoint = new PointF();
    private PointF movePoint = new PointF();

    public ItemView() {
        initPaints();
        touchMode = 1;
    }

    public void initPaints() {
        // Overwrites the static radius, so creating any item changes the handle size for all
        // items.
        handleRadius = AppUtil.dp2Px(6.0f);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        // Dash pattern of 10 pixels drawn and 5 skipped.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 5}, 0);
        borderPaint.setPathEffect(dashPathEffect);
        handleFillPaint = new Paint();
        handleFillPaint.setStyle(Paint.Style.FILL);
        handleFillPaint.setAntiAlias(true);
        handleFillPaint.setColor(Color.WHITE);
        handleStrokePaint = new Paint();
        handleStrokePaint.setStrokeWidth(2);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setAntiAlias(true);
        handleStrokePaint.setColor(Color.WHITE);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bitmapPaint.setAlpha(alpha);
        // Replaces the empty default rect, which would make onTouchMove reject every move, since
        // no drag could keep the right edge below zero.
        limitRect = new RectF(-1.1678679E09f, -1.1678679E09f, 5000, 5000);
    }

    public void drawItem(Canvas canvas) {
        // A locked item, or one whose press hit the close button, is not drawn at all while that
        // state lasts.
        if (isLocked()) {
            return;
        }
        if (isCloseButtonHit()) {
            return;
        }
        try {
            if (interactive) {
                borderPaint.setColor(Color.GRAY);
            } else if (isTouched() || isRotateMode()) {
                borderPaint.setColor(Color.parseColor("#1FA9EE"));
            } else {
                borderPaint.setColor(Color.WHITE);
            }
            RectF rectF = getDrawRect();
            float w = rectF.width();
            float h = rectF.height();
            float centerX = rectF.left + w / 2.0f;
            float centerY = rectF.top + h / 2.0f;
            // Border and handles appear only on a selected item and are hidden during a rotate
            // gesture, when the guide lines below are shown instead.
            if (!isRotateMode() && selected) {
                Path path = new Path();
                path.addRect(rectF, Path.Direction.CW);
                canvas.drawPath(path, borderPaint);
                if (interactive && resizable) {
                    // Small filled dots with stroked rings of handleRadius mark the four edge
                    // midpoints, the same points onTouchDown tests for edge drags.
                    int handleSize = 3;
                    canvas.drawCircle(rectF.left, rectF.top + h / 2.0f, handleSize, handleFillPaint);
                    canvas.drawCircle(rectF.right, rectF.top + h / 2.0f, handleSize, handleFillPaint);
                    canvas.drawCircle(rectF.left + w / 2.0f, rectF.top, handleSize, handleFillPaint);
                    canvas.drawCircle(rectF.left + w / 2.0f, rectF.bottom, handleSize, handleFillPaint);
                    canvas.drawCircle(rectF.left, rectF.top + h / 2.0f, handleRadius, handleStrokePaint);
                    canvas.drawCircle(rectF.right, h / 2.0f + rectF.top, handleRadius, handleStrokePaint);
                    canvas.drawCircle(rectF.left + w / 2.0f, rectF.top, handleRadius, handleStrokePaint);
                    canvas.drawCircle(w / 2.0f + rectF.left, rectF.bottom, handleRadius, handleStrokePaint);
                } else if (showCornerHandles) {
                    int handleSize = 7;
                    canvas.drawCircle(rectF.left, rectF.top + h / 2.0f, handleSize, handleFillPaint);
                    canvas.drawCircle(rectF.right, h / 2.0f + rectF.top, handleSize, handleFillPaint);
                    canvas.drawCircle(rectF.left + w / 2.0f, rectF.top, handleSize, handleFillPaint);
                    canvas.drawCircle(w / 2.0f + rectF.left, rectF.bottom, handleSize, handleFillPaint);
                }
                if (showCloseButton) {
                    // The close button sits on the top-left corner of the draw rect.
                    float closeX = rectF.left;
                    float closeY = rectF.top;
                    canvas.drawCircle(closeX, closeY, 16, handleFillPaint);
                    labelPaint.setColor(Color.RED);
                    labelPaint.setTextSize(20);
                    canvas.drawText("X", closeX - 7, closeY + 7, labelPaint);
                }
            }
            if (showRotateButton && selected) {
                // The rotate button sits on the bottom-right corner, the point onTouchDown tests
                // for rotate mode.
                float rotX = rectF.right;
                float rotY = rectF.bottom;
                canvas.drawCircle(rotX, rotY, 16, handleFillPaint);
                labelPaint.setColor(Color.BLUE);
                labelPaint.setTextSize(20);
                canvas.drawText("R", rotX - 7, rotY + 7, labelPaint);
            }
            if (bitmap != null) {
                RectF mapped = getMappedRect();
                canvas.save();
                // Rotating the canvas about the draw-rect centre by rotation plus pendingRotation
                // previews a rotate gesture without committing it; save and restore keep the
                // rotation from affecting later drawing.
                canvas.rotate(rotation + pendingRotation, centerX, centerY);
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                bitmapPaint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, srcRect, mapped, bitmapPaint);
                canvas.restore();
            }
            if (frames != null) {
                RectF mapped = getMappedRect();
                canvas.save();
                canvas.rotate(rotation + pendingRotation, centerX, centerY);
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i] != null) {
                        srcRect.set(0, 0, frames[i].getWidth(), frames[i].getHeight());
                        // Each frame gets its own alpha from the matching index, which is why the
                        // shared paint is reset per frame.
                        bitmapPaint.setAlpha(frameAlphas[i]);
                        canvas.drawBitmap(frames[i], srcRect, mapped, bitmapPaint);
                    }
                }
                canvas.restore();
            }
            if (showRotateButton && isRotateMode()) {
                // Guide lines run from the centre to the rotate corner and to the finger, with a
                // circle of radius 25 around the finger.
                canvas.drawLine(centerX, centerY, rectF.right, rectF.bottom, borderPaint);
                canvas.drawLine(centerX, centerY, movePoint.x, movePoint.y, borderPaint);
                canvas.drawCircle(movePoint.x, movePoint.y, 25, borderPaint);
            }
        } catch (Exception e) {
            // Any exception is printed and the rest of this draw is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Recycles this item's current bitmap, then takes the source's Bitmap and frames references,
     * so both items then hold the same objects; setBounds also clears any touch state here.
     */
    public void copyFrom(ItemView source) {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = source.bitmap;
        name = source.name;
        rotation = source.rotation;
        alpha = source.alpha;
        bitmapPaint.setAlpha(alpha);
        bitmapPaint.setColorFilter(source.bitmapPaint.getColorFilter());
        frames = source.frames;
        frameAlphas = source.frameAlphas;
        setBounds(
                source.getBoundsLeft(),
                source.getBoundsTop(),
                source.getBoundsRight(),
                source.getBoundsBottom());
    }

    public void copyFromDeep(ItemView source) {
        // Makes a mutable copy with the same config, so this item gets its own pixels; unlike
        // copyFrom the previous bitmap is not recycled, and frames are still shared.
        if (source.bitmap != null) {
            bitmap = source.bitmap.copy(source.bitmap.getConfig(), true);
        } else {
            bitmap = null;
        }
        name = source.name;
        rotation = source.rotation;
        alpha = source.alpha;
        bitmapPaint.setAlpha(alpha);
        bitmapPaint.setColorFilter(source.bitmapPaint.getColorFilter());
        frames = source.frames;
        frameAlphas = source.frameAlphas;
        setBounds(
                source.getBoundsLeft(),
                source.getBoundsTop(),
                source.getBoundsRight(),
                source.getBoundsBottom());
    }

    public void drawWithMatrix(Canvas canvas, Matrix matrix) {
        if (bitmap == null && frames == null) {
            return;
        }
        try {
            // mapRect gives the axis-aligned box of the mapped rect, and rotation is then applied
            // about that box's centre.
            RectF mapped = getMappedRect();
            // This maps the shared mappedRect in place; the next getMappedRect call recomputes it
            // from bounds.
            matrix.mapRect(mapped);
            float centerX = mapped.left + mapped.width() / 2.0f;
            float centerY = mapped.top + mapped.height() / 2.0f;
            if (bitmap != null) {
                Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.save();
                canvas.rotate(rotation + pendingRotation, centerX, centerY);
                bitmapPaint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, src, mapped, bitmapPaint);
                canvas.restore();
            }
            if (frames != null) {
                canvas.save();
                canvas.rotate(rotation + pendingRotation, centerX, centerY);
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i] != null) {
                        Rect src = new Rect(0, 0, frames[i].getWidth(), frames[i].getHeight());
                        bitmapPaint.setAlpha(frameAlphas[i]);
                        canvas.drawBitmap(frames[i], src, mapped, bitmapPaint);
                    }
                }
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBounds(float left, float top, float right, float bottom) {
        // Clearing the touch mode and offsets stops a pending drag from being applied on top of
        // the new bounds.
        bounds.set(left, top, right, bottom);
        touchMode = 1;
        offsetX = 0.f;
        offsetY = 0.f;
    }

    public void setButtonVisibility(boolean showClose, boolean showCorners, boolean showRotate) {
        showCloseButton = showClose;
        showCornerHandles = showCorners;
        showRotateButton = showRotate;
    }

    /**
     * canMove is stored in interactive, which chooses between handle-circle and edge-strip hit
     * testing in onTouchDown.
     */
    public void setHandleFlags(boolean canResize, boolean allowFlip, boolean canMove) {
        resizable = canResize;
        flippable = allowFlip;
        interactive = canMove;
    }

    public void setRotation(float angle) {
        rotation = angle;
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    public void setAlpha(int newAlpha) {
        alpha = newAlpha;
        bitmapPaint.setAlpha(newAlpha);
    }

    /**
     * LightingColorFilter multiplies each RGB channel by the first colour and adds the second,
     * leaving alpha alone. With invert the image is multiplied by color; otherwise the multiplier
     * is 0, so every opaque pixel becomes color, for example a red silhouette for Color.RED.
     */
    public void setTint(int color, boolean invert) {
        if (invert) {
            bitmapPaint.setColorFilter(new LightingColorFilter(color, 0));
        } else {
            bitmapPaint.setColorFilter(new LightingColorFilter(0, color));
        }
    }

    public void setFrames(Bitmap[] newFrames, int[] alphas) {
        frames = newFrames;
        frameAlphas = alphas;
    }

    /**
     * Recycles the old bitmap first, so callers must not reuse it. With autoResize the current
     * width and centre are kept and height follows the image: a draw rect 200 wide with a 400 by
     * 300 image gives height 200 * 300 / 400 = 150.
     */
    public void setBitmap(Bitmap newBitmap, boolean autoResize) {
        try {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = newBitmap;
            if (autoResize && bitmap != null) {
                float imgW = bitmap.getWidth();
                float imgH = bitmap.getHeight();
                // The draw rect includes any pending offsets, so the new bounds start from the
                // previewed position.
                RectF rectF = getDrawRect();
                float centerX = rectF.left + (rectF.width() / 2.0f);
                float centerY = rectF.top + (rectF.height() / 2.0f);
                float newW = rectF.width();
                float newH = imgH * newW / imgW;
                bounds.set(
                        centerX - newW / 2.0f,
                        centerY - newH / 2.0f,
                        newW / 2.0f + centerX,
                        newH / 2.0f + centerY);
            }
            touchMode = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles before reset, because reset only drops the reference.
     */
    public void clearBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        reset();
    }

    /**
     * Clears the tint, selection and touch state but leaves bounds, rotation and alpha unchanged.
     */
    public void reset() {
        try {
            touchMode = 1;
            offsetX = 0.f;
            offsetY = 0.f;
            bitmap = null;
            bitmapPaint.setColorFilter(null);
            selected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves bounds out of the preMatrix space and into the postMatrix space. With scale 2 before
     * and scale 3 after, a span from 100 to 200 becomes 50 to 100, then 150 to 300. If preMatrix
     * cannot be inverted, inverse stays the identity.
     */
    public void transformBounds(Matrix preMatrix, Matrix postMatrix) {
        try {
            Matrix inverse = new Matrix();
            preMatrix.invert(inverse);
            inverse.mapRect(bounds);
            postMatrix.mapRect(bounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float getBoundsLeft() {
        return bounds.left;
    }

    public float getBoundsTop() {
        return bounds.top;
    }

    public float getBoundsRight() {
        return bounds.right;
    }

    public float getBoundsBottom() {
        return bounds.bottom;
    }

    /**
     * Returns the same value as getBoundsTop.
     */
    public float mytop() {
        return bounds.top;
    }

    /**
     * Measured on the draw rect, so it includes a drag in progress.
     */
    public float getDisplayWidth() {
        return getDrawRect().width();
    }

    public float getDisplayHeight() {
        return getDrawRect().height();
    }

    /**
     * Sets the height to amount while keeping the vertical centre: height 100 and amount 60 give
     * diff 40, so top moves down 20 and bottom up 20. A larger amount grows the rect.
     */
    public void shrinkVertically(float amount) {
        float diff = bounds.height() - amount;
        bounds.top += diff / 2.0f;
        bounds.bottom -= diff / 2.0f;
    }

    private RectF getMappedRect() {
        try {
            RectF rectF = getDrawRect();
            if (stretchToBounds) {
                mappedRect.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
                return mappedRect;
            }
            float centerX = rectF.width() / 2.0f + rectF.left;
            float centerY = rectF.height() / 2.0f + rectF.top;
            float imgW = bitmap.getWidth();
            float imgH = bitmap.getHeight();
            float newW;
            float newH;
            // The shorter side of the rect is filled and the other side follows the image ratio. A
            // 100 by 200 rect with a 50 by 25 image gives 100 by 50, centred.
            if (rectF.width() < rectF.height()) {
                newW = rectF.width();
                newH = imgH * newW / imgW;
            } else {
                newH = rectF.height();
                newW = imgW * newH / imgH;
            }
            mappedRect.set(
                    centerX - newW / 2.0f,
                    centerY - newH / 2.0f,
                    newW / 2.0f + centerX,
                    newH / 2.0f + centerY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mappedRect;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getAlpha() {
        return alpha;
    }

    public RectF getDrawRect() {
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;
        // Move mode shifts all four edges. Otherwise a resizable item moves only the edges whose
        // flags are set.
        if ((touchMode & 2) != 0) {
            left += offsetX;
            right += offsetX;
            top += offsetY;
            bottom += offsetY;
        } else if (resizable) {
            // Both ratios are computed from the committed bounds before any edge moves, so they
            // keep the original aspect ratio.
            float flipOffsetH = bounds.width() * offsetY / bounds.height();
            float flipOffsetV = bounds.height() * offsetX / bounds.width();
            if ((touchMode & 8) != 0) {
                left += offsetX;
            }
            if ((touchMode & 16) != 0) {
                right += offsetX;
            }
            if ((touchMode & 32) != 0) {
                top += offsetY;
            }
            if ((touchMode & 64) != 0) {
                bottom += offsetY;
            }
            // This branch mirrors each edge drag on the opposite edge and scales the other axis to
            // match. In a 200 by 100 rect, dragging the left edge by 20 moves left in by 20 and
            // right in by 20, giving width 160. flipOffsetV is 100 * 20 / 200 = 10, so height
            // becomes 80 and the 2 to 1 ratio holds.
            if (flippable) {
                if ((touchMode & 8) != 0) {
                    top += flipOffsetV;
                    bottom -= flipOffsetV;
                    right -= offsetX;
                }
                if ((touchMode & 16) != 0) {
                    top -= flipOffsetV;
                    bottom += flipOffsetV;
                    left -= offsetX;
                }
                if ((touchMode & 32) != 0) {
                    left += flipOffsetH;
                    right -= flipOffsetH;
                    bottom -= offsetY;
                }
                if ((touchMode & 64) != 0) {
                    left -= flipOffsetH;
                    right += flipOffsetH;
                    top -= offsetY;
                }
            }
        }
        drawRect.set(left, top, right, bottom);
        return drawRect;
    }

    public boolean isTouched() {
        // True for any mode except idle and locked, including edge drags and rotation.
        return touchMode != 1 && touchMode != -1;
    }

    public boolean isCloseButtonHit() {
        // True when one press set both the left-edge and top-edge flags while the close button is
        // shown.
        return showCloseButton && (touchMode & 8) != 0 && (touchMode & 32) != 0;
    }

    public boolean isRotateMode() {
        // Mode 4 counts only while the rotate button is shown.
        return showRotateButton && touchMode == 4;
    }

    public boolean isLocked() {
        return touchMode == -1;
    }

    public boolean isEmpty() {
        return bitmap == null;
    }

    public boolean isPositioned() {
        // Only the horizontal edges are checked; an item whose left edge is at -10 reports false.
        return bounds.left > 0.0f && bounds.right > 0.0f;
    }

    /**
     * Applies exactly the same edge arithmetic as getDrawRect but writes into bounds, so the
     * committed result matches the last preview. The two methods must be changed together.
     */
    public void commitTransform() {
        if (isLocked()) {
            return;
        }
        float flipOffsetH;
        float flipOffsetV;
        if ((touchMode & 2) != 0) {
            bounds.left += offsetX;
            bounds.right += offsetX;
            bounds.top += offsetY;
            bounds.bottom += offsetY;
        } else if (resizable) {
            // Taken before the edges change, as in getDrawRect, so both use the same original
            // width and height.
            flipOffsetH = bounds.width() * offsetY / bounds.height();
            flipOffsetV = bounds.height() * offsetX / bounds.width();
            if ((touchMode & 8) != 0) {
                bounds.left += offsetX;
            }
            if ((touchMode & 16) != 0) {
                bounds.right += offsetX;
            }
            if ((touchMode & 32) != 0) {
                bounds.top += offsetY;
            }
            if ((touchMode & 64) != 0) {
                bounds.bottom += offsetY;
            }
            if (flippable) {
                if ((touchMode & 8) != 0) {
                    bounds.top += flipOffsetV;
                    bounds.bottom -= flipOffsetV;
                    bounds.right -= offsetX;
                }
                if ((touchMode & 16) != 0) {
                    bounds.top -= flipOffsetV;
                    bounds.bottom += flipOffsetV;
                    bounds.left -= offsetX;
                }
                if ((touchMode & 32) != 0) {
                    bounds.left += flipOffsetH;
                    bounds.right -= flipOffsetH;
                    bounds.bottom -= offsetY;
                }
                if ((touchMode & 64) != 0) {
                    bounds.left -= flipOffsetH;
                    bounds.right += flipOffsetH;
                    bounds.top -= offsetY;
                }
            }
        }
        // Folds the gesture angle into rotation and returns to idle with no pending offsets or
        // angle.
        rotation += pendingRotation;
        touchMode = 1;
        offsetX = 0.f;
        offsetY = 0.f;
        pendingRotation = 0;
    }

    public void onTouchDown(float x, float y) {
        // Each press starts from idle with zero offsets, so nothing from the previous gesture is
        // left over.
        touchMode = 1;
        offsetX = 0.f;
        offsetY = 0.f;
        downPoint.x = x;
        downPoint.y = y;
        if (resizable) {
            if (interactive) {
                // Hit when the press is within handleRadius plus handleHitRange of an edge
                // midpoint. On a small item several flags can be set at once, and each set edge
                // then follows the drag.
                if (AppUtil.spacing(x, y, bounds.left, (bounds.top + bounds.bottom) / 2.0f) < handleRadius + handleHitRange) {
                    touchMode |= 8;
                }
                if (AppUtil.spacing(x, y, (bounds.left + bounds.right) / 2.0f, bounds.top) < handleRadius + handleHitRange) {
                    touchMode |= 32;
                }
                if (AppUtil.spacing(x, y, bounds.right, (bounds.top + bounds.bottom) / 2.0f) < handleRadius + handleHitRange) {
                    touchMode |= 16;
                }
                if (AppUtil.spacing(x, y, (bounds.left + bounds.right) / 2.0f, bounds.bottom) < handleRadius + handleHitRange) {
                    touchMode |= 64;
                }
                if (showRotateButton && AppUtil.spacing(x, y, bounds.right, bounds.bottom) < handleRadius + handleHitRange) {
                    // A press on the bottom-right corner replaces any edge flags with rotate mode.
                    touchMode = 4;
                }
            } else {
                boolean nearHorizontal = y < bounds.top - handleHitRange || y >= bounds.bottom + handleHitRange;
                boolean nearVertical = x < bounds.left - handleHitRange || x >= bounds.right + handleHitRange;
                // Edge-strip test: a press within handleHitRange of an edge line sets that edge's
                // flag, and only when the matching lock field is non-zero.
                if (Math.abs(bounds.left - x) < handleHitRange && horizontalLock != 0) {
                    touchMode |= 8;
                }
                if (Math.abs(bounds.right - x) < handleHitRange && horizontalLock != 0) {
                    touchMode |= 16;
                }
                if (Math.abs(bounds.top - y) < handleHitRange && verticalLock != 0) {
                    touchMode |= 32;
                }
                if (Math.abs(bounds.bottom - y) < handleHitRange && verticalLock != 0) {
                    touchMode |= 64;
                }
                if (showRotateButton && (touchMode & 16) != 0 && (touchMode & 64) != 0) {
                    touchMode = 4;
                }
            }
        }
        // A press that hit no handle but lies inside bounds becomes a move.
        if (touchMode == 1 && bounds.contains(x, y)) {
            touchMode = 2;
        }
        // Any hit selects the item, and a press outside clears the selection.
        selected = touchMode != 1;
    }

    public void updateRotation() {
        try {
            RectF rectF = getDrawRect();
            float w = rectF.width();
            w /= 2.0f;
            float h = rectF.height();
            PointF center = new PointF(rectF.left + w, rectF.top + h / 2.0f);
            // Both angles are measured the same way about the draw-rect centre, so their
            // difference is the turn of the finger. With centre (0,0), down (10,0) and move
            // (0,10), the angles are 180 and -90, giving -270, the same on screen as a 90 degree
            // clockwise turn.
            pendingRotation = angleBetween(center, movePoint) - angleBetween(center, downPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTouchMove(float x, float y) {
        // A locked item ignores moves, and so does a press on the close button, which must not
        // drag the item.
        if (isLocked() || isCloseButtonHit()) {
            return;
        }
        movePoint.x = x;
        movePoint.y = y;
        if (isRotateMode()) {
            updateRotation();
            return;
        }
        float dx = x - downPoint.x;
        float dy = y - downPoint.y;
        if (touchMode == 2) {
            // Each axis is accepted only if the whole rect stays inside limitRect. A rejected step
            // keeps the last accepted offset, so the item stops at the limit instead of jumping
            // back.
            if (bounds.left + dx >= limitRect.left && bounds.right + dx < limitRect.right) {
                offsetX = dx;
            }
            if (bounds.top + dy >= limitRect.top && bounds.bottom + dy < limitRect.bottom) {
                offsetY = dy;
            }
        }
        if ((touchMode & 8) != 0) {
            // Edge drags keep at least 50 pixels of width and 30 of height. For a width of 120,
            // dragging the left edge by 80 would leave 40, so offsetX keeps its previous value.
            if (bounds.right - bounds.left - dx > 50.0f && bounds.left + dx >= limitRect.left) {
                offsetX = dx;
            }
        }
        if ((touchMode & 16) != 0) {
            if (bounds.right - bounds.left + dx > 50.0f && bounds.right + dx <= limitRect.right) {
                offsetX = dx;
            }
        }
        if ((touchMode & 32) != 0) {
            if (bounds.bottom - bounds.top - dy > 30.0f && bounds.top + dy >= limitRect.top) {
                offsetY = dy;
            }
        }
        if ((touchMode & 64) != 0) {
            if (bounds.bottom - bounds.top + dy > 30.0f && bounds.bottom + dy <= limitRect.bottom) {
                offsetY = dy;
            }
        }
    }

    /**
     * Gives the direction from p2 to p1 in degrees, in the range -180 to 180, with y pointing down
     * as on the canvas.
     */
    private float angleBetween(PointF p1, PointF p2) {
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
