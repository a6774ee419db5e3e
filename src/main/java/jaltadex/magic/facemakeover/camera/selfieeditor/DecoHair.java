/*
 * Places a hair-style image over a face photo, tints it through a colour-matrix filter, and lets
 * the user drag a handle or swipe to warp the hair. setFacePoints stores four landmarks plus a
 * derived handle point and maps them into view space. loadHairAsset maps them back to image space,
 * scales the asset so its anchors meet those points, and renders it rotated into a bitmap sized to
 * that rectangle. draw paints that bitmap each frame, and onTouchEvent turns a handle drag into an
 * offset and a longer swipe into a background native warp. The hair bitmap, paint, colour,
 * saturation, ids and view are static, so every instance shares them.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;

import com.example.opencvtest.MyApplication;
import com.prinotra.android.YouFace.NativeFunc;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

public class DecoHair {

    /**
     * Draws the hair bitmap and the handle icon and carries the filter from updateColorFilter;
     * each init replaces it for all instances.
     */
    private static Paint hairPaint;
    private static Bitmap hairBitmap = null;
    /**
     * Static, so the view from the last constructor is the one every instance and noneHair reads
     * the photo matrix from and invalidates.
     */
    private static MakeupView makeupView;
    /**
     * -1 means no colour has been picked; onItemSelected sets it to the chosen item's index.
     */
    private static int selectedColorId = -1;
    private static int selectedHairId = 0;
    private PointF touchStart = new PointF();
    /**
     * 0 idle, 1 after a single finger goes down, 2 after a second pointer; only 1 lets moves and
     * swipes act.
     */
    private int touchMode = 0;
    /**
     * 1 while choosing styles and saturation, 2 while choosing colours, -1 outside an edit
     * session.
     */
    private int editMode = -1;
    private int defaultMode = 1;
    /**
     * Five x,y pairs: four landmarks and, at indexes 8 and 9, the handle point; null until
     * setFacePoints runs.
     */
    private float[] facePoints = null;
    // Whether the current hair bitmap was laid out for a short (height < 650) hair image
    private boolean shortHairLayout = true;
    private float rotationAngle = 0F;
    /**
     * View-space rectangle that hairBitmap is stretched into.
     */
    private RectF hairRect = new RectF();
    private boolean hintShown = false;
    /**
     * Live handle drag offset; draw and drawHandles add it, and onTouchUp folds it into hairRect
     * and facePoints.
     */
    private float dragOffsetY;
    private float dragOffsetX;
    private Paint handlePaint;
    private Paint dashedPaint;
    private boolean showHandles = false;
    private boolean editFinished = true;
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    private float handleRadius = 5F;
    /**
     * Photo matrix that hairRect and facePoints were last mapped with, so onMatrixChanged can undo
     * it.
     */
    private Matrix lastPhotoMatrix = null;
    /**
     * -1 when no drag is active, 0 while the handle is held.
     */
    private int activeHandle = -1;
    /**
     * 0 means no tint; updateColorFilter then builds an identity-like filter.
     */
    private static int hairColor = 0;
    private static int hairSaturation = 0;

    private Paint overlayPaint;
    private int colorPosition = 0;

    /**
     * Optional icon drawn inside the handle ring.
     */
    private Bitmap overlayBitmap = null;


    public DecoHair(MakeupView makeupView) {
        DecoHair.makeupView = makeupView;
        init();
    }

    public void init() {
        this.touchMode = 0;
        // The radius sets the handle icon's size, the dashed ring (1.5 times) and the touch hit
        // area.
        handleRadius = AppUtil.dp2Px(12F);

        this.handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStrokeWidth(2F);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeJoin(Paint.Join.ROUND);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);

        this.dashedPaint = new Paint();
        dashedPaint.setStrokeWidth(1.5F);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setAntiAlias(true);
        dashedPaint.setColor(Color.parseColor("#a7a7a7"));

        // Dashes of 10 px drawn and 5 px skipped, for the outer ring around the handle.
        PathEffect dashEffect = new DashPathEffect(new float[]{10, 5}, 0);
        dashedPaint.setPathEffect(dashEffect);
        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setDither(true);
        overlayPaint.setFilterBitmap(true);

        hairPaint = new Paint();
        hairPaint.setAntiAlias(true);
        hairPaint.setDither(true);
        hairPaint.setFilterBitmap(true);
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }

    /**
     * Clears style and tint without invalidating the view, unlike noneHair; mapPointsToMatrix
     * calls it before remapping the points.
     */
    public void resetHair() {
        try {
            this.selectedHairId = 0;
            selectedColorId = -1;
            this.hairColor = 0;
            this.hairSaturation = 0;

            // Recycling releases the pixel memory at once instead of waiting for garbage
            // collection.
            if (this.hairBitmap != null) {
                this.hairBitmap.recycle();
            }

            this.hairBitmap = null;
            this.hairPaint.setColorFilter(null);

        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("Error in m9063b::", "" + exception.getMessage());
        }

    }

    public void draw(Canvas canvas) {

        if (hairBitmap != null) {
            try {

                dstRect.set(hairRect);
                // While the handle is held the hair follows the finger through the uncommitted
                // offset; hairRect itself changes only on touch up.
                if (activeHandle >= 0) {
                    dstRect.offset(dragOffsetX, dragOffsetY);
                }
                srcRect.set(0, 0, hairBitmap.getWidth(), hairBitmap.getHeight());
                canvas.drawBitmap(hairBitmap, srcRect, dstRect, hairPaint);

                // Outlines the hair area on the first launch so the user can see where it sits.
                if (MakeupStudio.isFirstLaunch) {
                    canvas.drawRect(this.dstRect, this.handlePaint);
                }

                if (showHandles) {
                    drawHandles(canvas);
                }


            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public Bitmap getHairBitmap() {
        return this.hairBitmap;
    }

    /**
     * The hue is given on a 0..100 scale mapped to 0..360 degrees, e.g. 50 gives 180; each RGB
     * channel of the full-brightness hue is then halved, so 255 becomes 127.
     */
    public void applyHair(int hairId, String path, int hue) {

        try {
            float[] hsv = {0.0f, 1.0f, 1.0f};
            hsv[0] = (hue / 100.0f) * 360.0f;
            int hueColor = Color.HSVToColor(hsv);
            this.hairColor = Color.rgb((int) (Color.red(hueColor) / 2.0f), (int) (Color.green(hueColor) / 2.0f), (int) (Color.blue(hueColor) / 2.0f));
            this.selectedHairId = hairId;
            // hairColor is set first so that loadHairAsset reapplies the tint to the new style.
            loadHairAsset(path, false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uses separate x and y factors, e.g. 200x100 to 100x100 gives 0.5 and 1.0. The input bitmap
     * is recycled, so callers must not use it afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap bmp, int newWidth, int newHeight) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
        bmp.recycle();
        return resizedBitmap;
    }


    /**
     * facePoints must already be set. The layout is rebuilt only when needed; each call clears the
     * bitmap and redraws the new asset into it.
     */
    public void loadHairAsset(String path, boolean showHint) {

        try {
            Bitmap assetImage = ResMgr.getAssetImage(MyApplication.getContext(), path);
            int width = assetImage.getWidth();
            int height = assetImage.getHeight();
            // The 650 px height threshold picks the anchor set and which landmark aligns the hair
            // vertically.
            boolean shortHair = height < 650;
            // The rectangle and bitmap size are kept while the style stays in the same height
            // class, so switching between two short styles reuses the old layout.
            if (this.hairBitmap == null || shortHair != this.shortHairLayout) {
                // Reference landmarks in the hair image for short and long hair styles
                float[] anchors;
                if (shortHair) {
                    anchors = new float[]{167.0f, 355.0f, 295.0f, 361.0f, 429.0f, 360.0f, 292.0f, 486.0f};
                } else {
                    anchors = new float[]{200.0f, 250.0f, 292.0f, 254.0f, 387.0f, 254.0f, 289.0f, 344.0f};
                }

                Matrix matrix = new Matrix();
                // facePoints are in view space; the inverted photo matrix brings them to image
                // space, where the rectangle is computed.
                makeupView.getPhotoMatrix().invert(matrix);

                matrix.mapPoints(this.facePoints);
                // Scale is the face span between points 0/1 and 4/5 over the anchor span between
                // the same indexes. The short anchors span about 262 px, so a 131 px face span
                // gives about 0.5.
                float scale = AppUtil.spacing(this.facePoints[0], this.facePoints[1], this.facePoints[4], this.facePoints[5]) / AppUtil.spacing(anchors[0], anchors[1], anchors[4], anchors[5]);
                // Pins anchor 0 onto face point 0 horizontally and extends right past anchor 4 by
                // the rest of the width; with width 600 and scale 0.5 the right edge is point 4
                // plus 85.5.
                float left = this.facePoints[0] - (scale * anchors[0]);
                float right = this.facePoints[4] + ((width - anchors[4]) * scale);
                float top = this.facePoints[3] - (scale * anchors[3]);
                float bottom = this.facePoints[3] + ((height - anchors[3]) * scale);
                // Long styles align vertically on face point 7 and anchor 7 instead of point 3 and
                // anchor 3.
                if (!shortHair) {
                    left = this.facePoints[0] - (anchors[0] * scale);
                    right = this.facePoints[4] + ((width - anchors[4]) * scale);
                    top = this.facePoints[7] - (anchors[7] * scale);
                    bottom = this.facePoints[7] + ((height - anchors[7]) * scale);
                }
                this.hairRect.set(left, top, right, bottom);

                // The bitmap takes the image-space size, truncated to whole pixels.
                int rectWidth = (int) this.hairRect.width();
                int rectHeight = (int) this.hairRect.height();
                if (this.hairBitmap != null) {
                    this.hairBitmap.recycle();
                }
                this.hairBitmap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
                this.shortHairLayout = shortHair;
                // Only after the image-space size is taken are the rectangle and points mapped
                // back to view space for drawing and touch.
                this.makeupView.getPhotoMatrix().mapRect(this.hairRect);
                this.makeupView.getPhotoMatrix().mapPoints(this.facePoints);
            }
            Canvas canvas = new Canvas(hairBitmap);
            // Clearing matters because a reused bitmap still holds the previous style.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            Rect rect = new Rect(0, 0, width, height);
            this.srcRect.set(0, 0, this.hairBitmap.getWidth(), this.hairBitmap.getHeight());
            // Rotation pivots on the bitmap centre, moved up a sixth of the height for long
            // styles; a 600 px tall bitmap pivots at y 200.
            float pivotX = this.srcRect.width() / 2;
            float pivotY = (float) (this.srcRect.height() / 2);
            float sixthHeight = (float) (this.srcRect.height() / 6);
            pivotY -= shortHair ? 0.0f : sixthHeight;

            canvas.save();
            canvas.rotate(this.rotationAngle, pivotX, pivotY);
            // Stretches the whole asset into the bitmap, rotated to the face angle.
            canvas.drawBitmap(assetImage, rect, srcRect, this.overlayPaint);
            canvas.restore();
            if (assetImage != null && !assetImage.isRecycled()) {
                assetImage.recycle();
            }
            // Reapplies the current tint so a newly chosen style keeps the chosen colour.
            if (this.hairColor != 0) {
                setHairColor(this.hairColor);
            }
            // The hint shows once per edit session; beginEdit clears hintShown.
            if (showHint && !this.hintShown) {
                this.makeupView.showHint(this.hairRect.left, this.hairRect.top + (this.hairRect.height() / 3.0f), R.drawable.hints_slim);
                this.hintShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 4x5 colour matrix that scales each RGB channel by 1 + saturation/100 and adds an
     * offset derived from hairColor; alpha is unchanged. Saturation 50 gives a factor of 1.5.
     */
    public void updateColorFilter() {
        try {

            float saturation = (this.hairSaturation / 100.0f) * 100.0f;
            int red = (this.hairColor & 16711680) / 65535;
            int green = (this.hairColor & 65280) / 255;
            int blue = (this.hairColor & 255);
            // No tint means no channel offsets, so only the saturation factor applies.
            if (this.hairColor == 0) {
                green = 0;
                blue = 0;
                red = 0;
            } else {
                Math.min(red, Math.min(green, blue));
            }
            this.hairPaint.setColorFilter(new ColorMatrixColorFilter(new float[]{(saturation / 100.0f) + 1.0f, 0.0f, 0.0f, 0.0f, (float) (red / 2), 0.0f, (saturation / 100.0f) + 1.0f, 0.0f, 0.0f, (float) (green / 2), 0.0f, 0.0f, (saturation / 100.0f) + 1.0f, 0.0f, (float) (blue / 2), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
            this.makeupView.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If no style is loaded yet, Hair_01 is loaded first with the hint, so the tint has something
     * to show. The nested call finds the bitmap set and does not reload.
     */
    public void setHairColor(int color) {
        if (hairBitmap == null) {
            loadHairAsset("Hair_01", true);
        }
        this.hairColor = color;
        updateColorFilter();
    }

    public void setSaturation(int saturation) {
        this.hairSaturation = saturation;
        updateColorFilter();
    }

    /**
     * Also switches editMode. Returns the slider value and selected item for that mode: saturation
     * and style id for 1, colorPosition and colour id for 2, and (0, 0) otherwise.
     */
    public Point getHandlePoint(int mode) {
        Point point = new Point();
        this.editMode = mode;
        if (this.editMode == 1) {
            point.x = this.hairSaturation;
            point.y = this.selectedHairId;
        } else if (this.editMode == 2) {
            point.x = this.colorPosition;
            point.y = selectedColorId;
        }
        return point;
    }

    public void mapPointsToMatrix() {
        try {
            // A copy is kept so that later changes to the view's matrix cannot alter the snapshot
            // that onMatrixChanged inverts.
            this.lastPhotoMatrix = new Matrix(makeupView.getPhotoMatrix());
            this.touchMode = 0;
            // Any loaded hair is dropped, since its layout was built for the previous face points.
            resetHair();
            lastPhotoMatrix.mapPoints(this.facePoints);
            for (int i = 0; i < this.facePoints.length; i++) {
                Log.e("Points to map::", "" + this.facePoints[i]);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("Eroor in m9074e::", "" + exception.getMessage());
        }
    }

    /**
     * Starts a session in style mode with handles hidden and the hint allowed again.
     */
    public void beginEdit() {
        try {
            this.editFinished = false;
            this.hintShown = false;
            this.showHandles = false;
            this.touchMode = 0;
            this.editMode = 1;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without commit the hair and tint are discarded; selectedHairId and selectedColorId are kept.
     */
    public void endEdit(boolean commit) {
        try {
            this.editFinished = true;
            this.showHandles = false;
            this.editMode = -1;
            if (!commit) {
                if (this.hairBitmap != null) {
                    this.hairBitmap.recycle();
                }
                this.hairBitmap = null;
                this.hairColor = 0;
                this.hairSaturation = 0;
                this.hairPaint.setColorFilter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void endSubMode(boolean commit) {
    }


    /**
     * Clears all shared hair state and repaints. It needs an instance to have been constructed,
     * since it uses the paint and view the constructor sets.
     */
    public static void noneHair() {
        if (hairBitmap != null) {
            hairBitmap.recycle();
        }
        hairBitmap = null;
        selectedHairId = 0;
        selectedColorId = -1;
        hairColor = 0;
        hairSaturation = 0;
        hairPaint.setColorFilter(null);
        makeupView.invalidate();

    }

    /**
     * In style mode the item is loaded as a new hair asset with the hint. In colour mode index 0
     * removes the tint, and any other index looks up Helpers.lipstickColors and must be within
     * that array.
     */
    public void onItemSelected(MakeupStudio.MakeupItem makeupItem) {
        if (this.editMode == 1) {
            selectedHairId = makeupItem.index;
            loadHairAsset(makeupItem.imagePath, true);
        } else if (this.editMode == 2) {
            if (makeupItem.index == 0) {
                selectedColorId = 0;
                setHairColor(0);
            } else {
                selectedColorId = makeupItem.index;
                setHairColor(Helpers.lipstickColors[makeupItem.index]);
            }

        }
        this.makeupView.invalidate();
    }

    /**
     * Only the flag matters; draw and onTouchDown read it.
     */
    public void setShowHandles(boolean show) {
        this.showHandles = show;
        if (hairBitmap != null) {
        }
    }

    public void onProgressChanged(int modeIndex, int value) {
        applyProgress(modeIndex, value);
    }

    public void applyProgress(int modeIndex, int value) {
        // In style mode the slider drives saturation.
        if (this.editMode == 1) {
            setSaturation(value);
        } else if (this.editMode == 2) {
            float[] hsv = new float[]{0.0f, 1.0f, 1.0f};
            hsv[0] = (value / 100.0f) * 360.0f;

            Color.rgb(252, 25, 25);
            setHairColor(Color.rgb(252, 25, 25));

        }

    }

    /**
     * Undoes the previous photo matrix and applies the new one, so hair and points track pan and
     * zoom. Going from identity to a 2x zoom moves view x 100 to image 100 and then to view 200.
     * It needs lastPhotoMatrix from mapPointsToMatrix.
     */
    public void onMatrixChanged(Matrix matrix) {
        try {
            Matrix inverse = new Matrix();
            this.lastPhotoMatrix.invert(inverse);
            inverse.mapRect(this.hairRect);
            inverse.mapPoints(this.facePoints);

            matrix.mapRect(this.hairRect);
            matrix.mapPoints(this.facePoints);

            this.lastPhotoMatrix = new Matrix(matrix);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps four landmarks from the detector output (indexes 0/1, 54/55, 32/33 and 124/125) and
     * derives a fifth point as the handle position. landmarks must hold at least 126 values.
     */
    public void setFacePoints(float[] landmarks) {
        try {
            this.facePoints = new float[10];
            this.facePoints[0] = landmarks[0];
            this.facePoints[1] = landmarks[1];
            this.facePoints[2] = landmarks[54];
            this.facePoints[3] = landmarks[55];
            this.facePoints[4] = landmarks[32];
            this.facePoints[5] = landmarks[33];
            this.facePoints[6] = landmarks[124];
            this.facePoints[7] = landmarks[125];
            // The handle sits above point 3 by the distance between points 2/3 and 6/7, with its x
            // taken from AppUtil.getXPos at that height.
            float handleY = this.facePoints[3] - AppUtil.spacing(this.facePoints[2], this.facePoints[3], this.facePoints[6], this.facePoints[7]);
            this.facePoints[8] = AppUtil.getXPos(handleY, this.facePoints[2], this.facePoints[3], this.facePoints[6], this.facePoints[7]);
            this.facePoints[9] = handleY;
            // The angle between points 0/1 and 4/5 rotates the hair when it is drawn into its
            // bitmap.
            this.rotationAngle = AppUtil.rotate(this.facePoints[0], this.facePoints[1], this.facePoints[4], this.facePoints[5]);
            // Moves the copied landmarks into view space and resets any hair.
            mapPointsToMatrix();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error in m9061a::", "" + e.getMessage());
        }

    }

    public void drawHandles(Canvas canvas) {
        try {
            // The handle follows a drag through the live offset before it is committed.
            float x = this.facePoints[8] + this.dragOffsetX;
            float y = this.facePoints[9] + this.dragOffsetY;
            if (this.overlayBitmap != null) {
                float radius = handleRadius;
                this.dstRect.set(x - radius, y - radius, x + radius, y + radius);
                this.srcRect.set(0, 0, this.overlayBitmap.getWidth(), this.overlayBitmap.getHeight());
                // hairPaint is used here, so the hair tint also colours the icon.
                canvas.drawBitmap(this.overlayBitmap, this.srcRect, this.dstRect, this.hairPaint);
            }

            canvas.drawCircle(x, y, 2, this.handlePaint);
            // With a 12 dp radius the dashed ring is 18 dp.
            canvas.drawCircle(x, y, (handleRadius * 3.0f) / 2.0f, this.dashedPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws in image space, for example onto a full-size photo canvas, by mapping hairRect through
     * the inverse matrix and then back; skipping the second mapping would leave hairRect in image
     * space.
     */
    public void drawHairPreview(Canvas canvas) {
        try {
            if (hairBitmap != null) {
                Matrix matrix = new Matrix();
                this.makeupView.getPhotoMatrix().invert(matrix);
                matrix.mapRect(this.hairRect);
                this.srcRect.set(0, 0, this.hairBitmap.getWidth(), this.hairBitmap.getHeight());
                canvas.drawBitmap(this.hairBitmap, this.srcRect, this.hairRect, hairPaint);
                this.makeupView.getPhotoMatrix().mapRect(this.hairRect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void warpHairAsync(float startX, float startY, float endX, float endY) {
        // Both swipe ends must lie inside hairRect.
        if (this.hairRect.contains(startX, startY, endX, endY)) {
            final float copyStartX = startX;
            final float copyStartY = startY;
            final float copyEndX = endX;
            final float copyEndY = endY;

            new AsyncTask<Void, Void, Boolean>() {
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                protected Boolean doInBackground(Void... voids) {
                    try {
                        Matrix matrix = new Matrix();
                        makeupView.getPhotoMatrix().invert(matrix);
                        // The rectangle's top-left goes through the same inverse mapping so the
                        // swipe can be made relative to the bitmap; start (150, 220) with origin
                        // (100, 200) becomes (50, 20).
                        float[] pts = {copyStartX, copyStartY, copyEndX, copyEndY, hairRect.left, hairRect.top};
                        matrix.mapPoints(pts);
                        int[] warpPoints = new int[4];
                        for (int i = 0; i < warpPoints.length; i++) {
                            if (i % 2 == 0) {
                                warpPoints[i] = (int) (pts[i] - pts[4]);
                            } else {
                                warpPoints[i] = (int) (pts[i] - pts[5]);
                            }
                        }

                        // Warps the shared bitmap in place off the main thread.
                        DecoHair.this.slimImage(DecoHair.hairBitmap, warpPoints);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }

                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // Hides the loading indicator and repaints to show the warped hair.
                    AppUtil.hideLoading();
                    makeupView.invalidate();
                }
            }.execute(new Void[0]);
        }
    }

    public void onTouchDown(float x, float y) {
        try {
            if (this.showHandles) {
                this.activeHandle = -1;
                this.dragOffsetY = 0.0f;
                this.dragOffsetX = 0.0f;
                // A touch grabs the handle within handleRadius + 10 px of it; a 36 px radius gives
                // a 46 px reach.
                if (AppUtil.spacing(x, y, this.facePoints[8], this.facePoints[9]) < 10.0f + handleRadius) {
                    this.activeHandle = 0;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onTouchMove(float x, float y) {
        try {
            // Offsets are measured from touchStart, which onTouchEvent records on the down event.
            float dx = x - this.touchStart.x;
            float dy = y - this.touchStart.y;
            if (this.activeHandle >= 0) {
                this.dragOffsetX = dx;
                this.dragOffsetY = dy;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onTouchUp() {
        try {
            int i;
            // Commits the drag by moving the rectangle and all five points, so the handle and
            // later layouts follow the hair.
            if (this.activeHandle >= 0) {
                this.hairRect.offset(this.dragOffsetX, this.dragOffsetY);
                for (i = 0; i < this.facePoints.length / 2; i += 1) {
                    this.facePoints[i * 2] = this.facePoints[i * 2] + this.dragOffsetX;
                    this.facePoints[(i * 2) + 1] = this.facePoints[(i * 2) + 1] + this.dragOffsetY;
                }
            }
            this.activeHandle = -1;
            this.dragOffsetY = 0.0f;
            this.dragOffsetX = 0.0f;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onTouchEvent(MotionEvent motionEvent) {

        try {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.touchStart.set(motionEvent.getX(), motionEvent.getY());
                    onTouchDown(motionEvent.getX(), motionEvent.getY());
                    this.touchMode = 1;
                    break;
                case MotionEvent.ACTION_UP:

                    // A swipe warps only with one finger and no handle held, and it must move at
                    // least 5 dp on either axis; 3 dp across and 6 dp down qualifies.
                    if (this.touchMode == 1 && this.activeHandle < 0) {
                        float minMove = AppUtil.dp2Px(5.0f);
                        float dx = Math.abs(motionEvent.getX() - this.touchStart.x);
                        float dy = Math.abs(motionEvent.getY() - this.touchStart.y);
                        if (dx >= minMove || dy >= minMove) {

                            this.warpHairAsync(touchStart.x, touchStart.y, motionEvent.getX(), motionEvent.getY());
                        }
                    }

                    onTouchUp();
                    this.touchMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.touchMode == 1) {
                        onTouchMove(motionEvent.getX(), motionEvent.getY());
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger sets mode 2, so later moves are ignored and the final up
                    // does not warp.
                    this.touchMode = 2;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Copies the pixels into an int array, runs the native slim filter on them in place and writes
     * them back. Returns false on running out of memory or any other exception.
     */
    public boolean slimImage(Bitmap bitmap, int[] warpPoints) {
        boolean done;
        try {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[(width * height)];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            NativeFunc.imageSlimFilter(pixels, width, height, warpPoints);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            done = true;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            done = false;
        } catch (Exception e) {
            e.printStackTrace();
            done = false;
        }

        return done;
    }

}
