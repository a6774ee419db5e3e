/*
 * An ImageView base that draws its bitmap through a base matrix that fits the image to the view,
 * followed by a user matrix for pan and zoom. setBitmap builds the fit matrix and optionally
 * resets the user matrix. When called before the view has a width, setBitmap stores a retry that
 * onLayout runs. translateImage and center change only the user matrix and reapply the combined
 * matrix. The view owns its bitmap and recycles the previous one when it is replaced.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

abstract class ZoomImageView extends ImageView {
    public OnMatrixChangeListener listener = null;
    private float maxScale;
    protected Bitmap bitmap = null;
    protected Matrix baseMatrix = new Matrix();
    protected Matrix userMatrix = new Matrix();
    public int viewHeight = -1;
    public int viewWidth = -1;
    protected Handler handler = new Handler();
    /**
     * Scratch buffer that getMatrixValue overwrites on each call, which avoids an allocation per
     * read.
     */
    private final float[] matrixValues = new float[9];
    private Runnable pendingRunnable = null;

    public interface OnMatrixChangeListener {
        void onEnd();

        void onStart();

        void onUpdate();
    }

    public ZoomImageView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * The index follows Matrix's 3x3 value order, where 0 is the x scale.
     */
    protected float getMatrixValue(Matrix $matrix, int index) {
        $matrix.getValues(this.matrixValues);
        return this.matrixValues[index];
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    protected float getMatrixScaleX(Matrix $matrix) {
        return getMatrixValue($matrix, 0);
    }

    /**
     * Reads only the user matrix, so 1 means no user zoom whatever the fit scale is.
     */
    public float getScale() {
        return getMatrixScaleX(this.userMatrix);
    }

    protected void onLayout(boolean $changed, int left, int top, int right, int bottom) {
        super.onLayout($changed, left, top, right, bottom);
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        // The field is cleared before the retry runs, so a retry that still finds no width can
        // schedule itself again.
        if (this.pendingRunnable != null) {
            Runnable runnable = this.pendingRunnable;
            this.pendingRunnable = null;
            runnable.run();
        }
    }

    /**
     * External callers go through setPhotoBitmap too, so the recycle-on-replace rule holds for
     * them.
     */
    public void setImageBitmap(Bitmap bitmap) {
        setPhotoBitmap(bitmap);
    }

    private void setPhotoBitmap(Bitmap $bitmap) {
        super.setImageBitmap($bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        Bitmap old = this.bitmap;
        this.bitmap = $bitmap;
        // Passing the bitmap already shown does not recycle it.
        if (old != null && old != $bitmap) {
            old.recycle();
        }
    }

    public void notifyListener() {
        if (this.listener != null) {
            this.listener.onUpdate();
        }
        invalidate();
    }

    public void setBitmap(final Bitmap $bitmap, final boolean $reset) {
        // Before the first layout the view has no size yet, so retry once it is laid out
        if (getWidth() <= 0) {
            // Only the latest early call is kept; an earlier pending one is overwritten.
            this.pendingRunnable = new Runnable() {
                public void run() {
                    ZoomImageView.this.setBitmap($bitmap, $reset);
                }
            };
            return;
        }
        if ($bitmap != null) {
            computeFitMatrix($bitmap, this.baseMatrix);
            setPhotoBitmap($bitmap);
        } else {
            this.baseMatrix.reset();
            setImageBitmap(null);
        }
        if ($reset) {
            this.userMatrix.reset();
        }
        setImageMatrix(getPhotoMatrix());
        // Uses the size stored by onLayout. For example, a 2000x1000 bitmap in a 1000x1000 view
        // gives max(2, 1) * 4 = 8.
        this.maxScale = $bitmap != null ? getMaximumScale() : 0;
        notifyListener();
    }

    protected void center(boolean $horizontal, boolean $vertical) {
        float deltaX = 0.0f;
        float deltaY = 0.0f;
        try {
            if (this.bitmap != null) {
                Log.e("Bitmap B", "" + this.bitmap);
                Matrix m = getPhotoMatrix();
                // The bitmap bounds are mapped through the combined matrix to get the image's
                // screen rectangle.
                RectF rect = new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
                m.mapRect(rect);
                float height = rect.height();
                float width = rect.width();
                int viewHeight;
                // A smaller image is centred, a larger one is pulled back so no gap shows at an edge
                if ($vertical) {
                    viewHeight = getHeight();
                    if (height < ((float) viewHeight)) {
                        deltaY = (((float) viewHeight) - height) / 2.0f;
                        deltaY -= rect.top;
                    } else if (rect.top > 0.0f) {
                        deltaY = -rect.top;
                    } else if (rect.bottom < ((float) viewHeight)) {
                        deltaY = ((float) getHeight()) - rect.bottom;
                    }
                }
                if ($horizontal) {
                    int viewWidth = getWidth();
                    if (width < ((float) viewWidth)) {
                        deltaX = (((float) viewWidth) - width) / 2.0f;
                        deltaX -= rect.left;
                    } else if (rect.left > 0.0f) {
                        deltaX = -rect.left;
                    } else if (rect.right < ((float) viewWidth)) {
                        deltaX = ((float) viewWidth) - rect.right;
                    }
                }
                // The shift goes into the user matrix, so the base fit stays unchanged.
                translateImage(deltaX, deltaY);
                setImageMatrix(getPhotoMatrix());
            }
        } catch (Exception e) {
            Log.e("Error in m9173a", "" + e.getMessage());
        }
    }

    protected void computeFitMatrix(Bitmap $bitmap, Matrix $matrix) {
        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();
        float bitmapWidth = (float) $bitmap.getWidth();
        float bitmapHeight = (float) $bitmap.getHeight();
        $matrix.reset();
        // The scale is capped at 2. For example, a 500x250 bitmap in a 1080x1920 view gives
        // min(2.16, 7.68), capped to 2, so the image is drawn 1000x500 at offsets (40, 710).
        float scale = Math.min(Math.min(viewWidth / bitmapWidth, 2.0f), Math.min(viewHeight / bitmapHeight, 2.0f));
        $matrix.postScale(scale, scale);
        $matrix.postTranslate((viewWidth - (bitmapWidth * scale)) / 2.0f, (viewHeight - (bitmapHeight * scale)) / 2.0f);
    }

    protected Matrix getPhotoMatrix() {
        Matrix $matrix = new Matrix();
        $matrix.set(this.baseMatrix);
        // postConcat applies the user transform after the fit, in view coordinates.
        $matrix.postConcat(this.userMatrix);
        return $matrix;
    }

    protected float getMaximumScale() {
        return Math.max(((float) this.bitmap.getWidth()) / ((float) this.viewWidth), ((float) this.bitmap.getHeight()) / ((float) this.viewHeight)) * 4.0f;
    }

    protected void translateImage(float deltaX, float deltaY) {
        this.userMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getPhotoMatrix());
    }
}
