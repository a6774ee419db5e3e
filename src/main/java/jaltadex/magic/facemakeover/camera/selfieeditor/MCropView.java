/*
 * Photo view that draws a crop box over a zoomable image and applies tone filters to it. When
 * notifyListener runs, the box is rebuilt inside the photo's on-screen bounds, inset by a sixth on
 * each side, and the current crop mode reshapes it. Touch events passed to handleTouchEvent zoom
 * and pan the image with two fingers, and one-finger moves go to the overlay. Each image matrix
 * change goes through updateOverlayMatrix, which moves the box by the change since the last
 * snapshot. Contrast, brightness, saturation and hue are folded into one color matrix filter.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;

public class MCropView extends ZoomImageView {

    public Context context = null;
    /**
     * Holds the most recently constructed view, so a second instance replaces the first.
     */
    public static MCropView instance = null;

    private ZoomImageView.OnMatrixChangeListener cropListener;

    @Override
    public Bitmap getBitmap() {
        return super.getBitmap();
    }

    @Override
    public float getScale() {
        return super.getScale();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    /**
     * Starts in free mode (1); notifyListener applies it again each time it rebuilds the box.
     */
    private int cropMode = 1;
    private CropOverlayView cropOverlay = new CropOverlayView();

    private Bitmap sourceBitmap;
    private RectF photoRect = new RectF();

    /**
     * Read by getToneColor: contrast is a percent around 0, brightness is added per channel in
     * 0–255 units, saturation 1 leaves color unchanged, and hue is in degrees clamped to ±180.
     */
    public float contrast = 0;
    public float brightness = 0;
    public float saturation = 1;
    public float hue = 0.0F;
    private float[] scratchValues = new float[4];
    private float toneRed;

    /**
     * The box read by the 3:4 and 4:6 modes and the width they chose for it.
     */
    private RectF cropBounds;
    float cropWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn after the image so it sits on top; an overlay error is printed and
        // does not stop the image from drawing.
        try {
            cropOverlay.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Paint bitmapPaint, borderPaint, textPaint;

    public void loadBitmap(Bitmap bitmap) {
        setBitmap(bitmap, true);
    }

    public MCropView(Context t) {
        super(t);

        etMode = 0;
        context = t;
        instance = this;

        // If any step here throws, the error is printed and the setup steps after it are skipped.
        try {
            cropOverlay.setShape(0, false, true);
            cropOverlay.setHandleMode(true, true);
            cropOverlay.setHandleBitmaps(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_crop_height), BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_crop_width));

            bitmapPaint = new Paint();
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setDither(true);
            bitmapPaint.setFilterBitmap(true);
            borderPaint = new Paint();
            borderPaint.setStrokeWidth(5);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(Color.WHITE);
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(26);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyListener() {
        super.notifyListener();
        try {
            // Snapshots the current photo matrix so that later calls to updateOverlayMatrix() can
            // move the overlay by the change since this point.
            previousPhotoMatrix = new Matrix(getPhotoMatrix());
            // getPhotoRect returns a shared object, so these bounds are read at once, before
            // setCropMode can overwrite them.
            RectF imageBounds = getPhotoRect();
            cropOverlay.resetDrag();
            cropOverlay.setBounds(imageBounds.left, imageBounds.top, imageBounds.right, imageBounds.bottom);
            cropOverlay.setAllowMove(true);
            cropOverlay.setShowGrid(true);
            // Example: a photo drawn at (0,0)-(600,900) gets a box from (100,150) to (500,750).
            cropOverlay.setCropRect(imageBounds.left + imageBounds.width() / 6, imageBounds.top + imageBounds.height() / 6,
                    imageBounds.right - imageBounds.width() / 6, imageBounds.bottom - imageBounds.height() / 6);
            cropOverlay.setResizeOptions(true, false);

            // Applies the selected aspect ratio to the fresh centered box.
            setCropMode(cropMode);

            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Modes: 0 original, 1 free, 2 square, 3 3:4, 4 4:6
    public void setCropMode(int mode) {
        try {

            cropMode = mode;

            // cropPaddingY works out to height/6, so this restores the one-sixth inset box, which
            // keeps the photo's own aspect ratio.
            if (mode == 0) {
                RectF imageBounds = getPhotoRect();
                float cropPadding = imageBounds.width() / 6;
                float cropPaddingY = imageBounds.height() * cropPadding / imageBounds.width();

                cropOverlay.setCropRect(imageBounds.left + cropPadding, imageBounds.top + cropPaddingY,
                        imageBounds.right - cropPadding, imageBounds.bottom - cropPaddingY);
                cropOverlay.setResizeOptions(true, true);
                cropOverlay.setLabel("Original");
            } else if (mode == 2) {
                RectF crop = cropOverlay.getCropRect();
                float minWidth = Math.min(crop.width(), crop.height());
                cropOverlay.setCropRect(crop.left, crop.top, crop.left + minWidth, crop.top + minWidth);
                cropOverlay.setResizeOptions(true, true);
                cropOverlay.setLabel("1:1");
            } else if (mode == 3) {
                getPhotoRect();
                cropBounds = cropOverlay.getCropRect();

                float cropHeight = cropBounds.height();
                cropWidth = cropHeight * 3 / 4;

                if (cropWidth > cropBounds.width()) {
                    cropWidth = cropBounds.width();
                    cropHeight = cropWidth * 4f / 3f;
                }

                cropOverlay.setCropRect(cropBounds.left, cropBounds.top, cropBounds.left + cropWidth, cropBounds.top + cropHeight);
                cropOverlay.setResizeOptions(true, true);
                cropOverlay.setLabel("3:4");
            } else if (mode == 4) {
                getPhotoRect();
                cropBounds = cropOverlay.getCropRect();

                float cropHeight = cropBounds.height();
                cropWidth = cropHeight * 2 / 3;
                if (cropWidth > cropBounds.width()) {
                    cropWidth = cropBounds.width();
                    cropHeight = cropWidth * 3f / 2f;
                }

                cropOverlay.setCropRect(cropBounds.left, cropBounds.top, cropBounds.left + cropWidth, cropBounds.top + cropHeight);
                cropOverlay.setResizeOptions(true, true);
                cropOverlay.setLabel("4:6");
            } else if (mode == 1) {
                cropOverlay.setResizeOptions(true, false);
                cropOverlay.setLabel("Free X:Y");
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ZoomImageView.OnMatrixChangeListener listener) {
        cropListener = listener;
    }

    /**
     * These hold the same matrix objects that userMatrix and baseMatrix referenced at
     * construction, so edits through them change those matrices.
     */
    private Matrix transformMatrix = userMatrix;
    Matrix fitMatrix = baseMatrix;

    public int etMode;

    public void setEtMode(int etMode) {
        this.etMode = etMode;
    }

    public int getEtMode() {
        return etMode;
    }

    /**
     * Zoom percent is the product of the two x scales: a base scale of 0.5 and a user scale of 2
     * give 100.
     */
    public int getZoomVal() {
        return Math.round(getMatrixScaleX(fitMatrix) * getMatrixScaleX(transformMatrix) * 100);
    }

    /**
     * Picks the factor that brings the zoom product to zoomVal/100. At a current zoom of 50,
     * asking for 100 gives a scale of 2, applied about the view's center.
     */
    public void setZoomVal(int zoomVal) {
        try {
            float scale = zoomVal / (getMatrixScaleX(fitMatrix) * getMatrixScaleX(transformMatrix) * 100);

            center(true, true);

            transformMatrix.postScale(scale, scale, getWidth() / 2.0f, getHeight() / 2.0f);
            setImageMatrix(getPhotoMatrix());
            // Moves the crop box with the image so it stays over the same part of the photo.
            updateOverlayMatrix();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the on-screen box back into bitmap pixels with the inverted photo matrix, truncating to
     * ints. With a matrix that scales by 2 and shifts x by 100, the box (300,100)-(500,300)
     * becomes (100,50)-(200,150).
     */
    public Rect getCropRect() {
        RectF crop = cropOverlay.getCropRect();

        Matrix finalMatrix = new Matrix();
        getPhotoMatrix().invert(finalMatrix);

        finalMatrix.mapRect(crop);

        return new Rect((int) crop.left, (int) crop.top, (int) crop.right, (int) crop.bottom);
    }

    /**
     * Returns a shared RectF that is overwritten on every call, so callers must copy it before
     * keeping it. Requires a bitmap to be set.
     */
    public RectF getPhotoRect() {
        int wd = bitmap.getWidth();
        int ht = bitmap.getHeight();

        Matrix matrix = getPhotoMatrix();
        photoRect.set(0, 0, wd, ht);
        // Maps the bitmap's corners into view coordinates.
        matrix.mapRect(photoRect);

        return photoRect;
    }

    /**
     * Gives the same bounds as getPhotoRect, but in a new Rect truncated to ints that callers may
     * keep.
     */
    public Rect getBoundsRect() {
        Matrix matrix = getPhotoMatrix();
        RectF temp = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        matrix.mapRect(temp);
        return new Rect((int) temp.left, (int) temp.top, (int) temp.right, (int) temp.bottom);
    }

    /**
     * Stays null until notifyListener first takes a snapshot.
     */
    private Matrix previousPhotoMatrix = null;

    /**
     * Hands the overlay both the previous and the current matrix so it can shift the box by the
     * difference, then stores a copy so later edits to the returned matrix cannot change the
     * snapshot. The listener's onStart fires on every update.
     */
    public void updateOverlayMatrix() {
        Matrix newMatrix = getPhotoMatrix();
        cropOverlay.applyMatrix(previousPhotoMatrix, newMatrix);
        previousPhotoMatrix = new Matrix(newMatrix);
        if (cropListener != null) {
            cropListener.onStart();
        }
        invalidate();
    }

    //////////////////////////// Tones


    public void setContrast(float value) {
        // Each tone setter rebuilds the whole combined filter from all four stored values.
        contrast = value;
        applyColorFilter();
    }

    public void setBrightness(float value) {
        brightness = value;
        applyColorFilter();
    }

    public void setSaturation(float value) {
        saturation = value;
        applyColorFilter();
    }

    public void setHueColor(float value) {
        hue = value;
        applyColorFilter();
    }

    /**
     * Symmetric clamp: clamp(250, 180) gives 180 and clamp(-200, 180) gives -180.
     */
    private float clamp(float value, float max) {
        return Math.min(max, Math.max(-max, value));
    }

    float[] hueMatrixValues;

    /**
     * Turns degrees into radians, so 90 becomes π/2. A value of 0 returns the identity matrix.
     * Otherwise a luminance-weighted hue rotation is built, and its values are left in
     * hueMatrixValues, which is overwritten on each call.
     */
    public ColorMatrix createHueMatrix(float value) {
        ColorMatrix mtx = new ColorMatrix();

        value = clamp(value, 180.0f) / 180.0f * (float) Math.PI;
        if (value != 0.0f) {
            float cosVal = (float) Math.cos(value);
            float sinVal = (float) Math.sin(value);
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            hueMatrixValues = new float[]{
                    -lumR * sinVal + (0.787f * cosVal + lumR), -lumG * sinVal + (-lumG * cosVal + lumG), 0.928f * sinVal + (-lumB * cosVal + lumB), 0, 0,
                    0.143f * sinVal + (-lumR * cosVal + lumR), 0.140f * sinVal + (0.285f * cosVal + lumG), -0.283f * sinVal + (-lumB * cosVal + lumB), 0, 0,
                    -0.787f * sinVal + (-lumR * cosVal + lumR), 0.715f * sinVal + (-lumG * cosVal + lumG), sinVal * lumB + (0.928f * cosVal + lumB), 0, 0,
                    0f, 0f, 0f, 1f, 0,
                    0f, 0f, 0f, 0f, 1f
            };
            mtx.postConcat(new ColorMatrix(hueMatrixValues));
        }

        return mtx;
    }

    /**
     * postConcat makes each later matrix apply after the earlier ones, so the order is contrast,
     * brightness, saturation, then hue.
     */
    public ColorMatrix getToneColor() {

        ColorMatrix contrastFilter = new ColorMatrix();
        float scale = contrast / 100 + 1.0f;
        // The offset keeps mid-gray fixed. Contrast 50 gives scale 1.5 and offset -63.75, so 127.5
        // maps to 191.25 - 63.75 = 127.5.
        float translate = (-0.5f * scale + 0.5f) * 255.0f;

        float[] mat = new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1f, 0};
        contrastFilter.set(mat);

        ColorMatrix brightFilter = new ColorMatrix();
        mat = new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1f, 0};
        brightFilter.set(mat);
        contrastFilter.postConcat(brightFilter);

        // Saturation
        ColorMatrix satFilter = new ColorMatrix();
        satFilter.setSaturation(saturation);
        contrastFilter.postConcat(satFilter);

        // Hue
        ColorMatrix filter = createHueMatrix(hue);
        contrastFilter.postConcat(filter);

        return contrastFilter;
    }


    public void applyColorFilter() {
        // Replaces any earlier tone filter instead of stacking a new one on it.
        clearColorFilter();

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(getToneColor());
        setColorFilter(colorFilter);
    }


    /**
     * The user matrix at the start of a gesture; each zoom move rebuilds from it so scale steps
     * don't compound.
     */
    private Matrix savedMatrix = new Matrix();
    // 0 none, 1 drag, 2 zoom
    private int touchMode = 0;

    private PointF downPoint = new PointF();
    private PointF midPoint = new PointF();
    private float oldDistance = 1f;
    private float oldRotation = 0.0f;

    /**
     * This is not onTouchEvent, so a caller must forward events here. With one finger the overlay
     * is dragged; with two fingers at least 10 px apart the image zooms and pans.
     */
    public void handleTouchEvent(MotionEvent event) {

        try {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    float tx = event.getX();
                    float ty = event.getY();

                    savedMatrix.set(transformMatrix);
                    downPoint.set(event.getX(), event.getY());
                    cropOverlay.onTouchDown(event.getX(), event.getY());
                    touchMode = 1;
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    oldDistance = AppUtil.spacing(event);
                    // Fingers closer than 10 px don't start a zoom, which keeps later
                    // newDistance/oldDistance ratios away from tiny divisors.
                    if (oldDistance > 10f) {
                        savedMatrix.set(transformMatrix);
                        setMidPoint(midPoint, event);
                        touchMode = 2;
                    }

                    oldRotation = AppUtil.rotation(event);
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP: {
                    // After any finger lifts, an image at scale 1 or below is re-centered and the
                    // box follows. The overlay's drag is committed each time.
                    if (getScale() <= 1) {
                        center(true, true);
                        updateOverlayMatrix();
                    }

                    cropOverlay.commitDrag();
                    touchMode = 0;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (touchMode == 2) {
                        float newDistance = AppUtil.spacing(event);
                        if (newDistance > 10f) {
                            // Example: fingers 100 px apart at the start and now 150 px apart give
                            // a scale of 1.5.
                            float scale = newDistance / oldDistance;

                            transformMatrix.set(savedMatrix);
                            // The pan is the first finger's drift since ACTION_DOWN, applied
                            // before the scale about the starting midpoint.
                            transformMatrix.postTranslate(event.getX(0) - downPoint.x, event.getY(0) - downPoint.y);
                            transformMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            setImageMatrix(getPhotoMatrix());
                            updateOverlayMatrix();
                            // A zoom step skips the overlay. Drag mode, or fingers 10 px apart or
                            // closer, send the move to the overlay instead.
                            break;
                        }
                    }
                    cropOverlay.onTouchMove(event.getX(), event.getY());
                    break;
                }
            }

            invalidate();
            // The parent is redrawn too, so anything it draws over this view updates.
            if (getParent() != null) ((ViewGroup) getParent()).invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads pointers 0 and 1, so it needs a two-finger event.
     */
    private void setMidPoint(PointF point, MotionEvent event) {
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        point.set(midX, midY);
    }

}
