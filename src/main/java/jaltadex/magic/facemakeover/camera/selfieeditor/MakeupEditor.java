/*
 * Places makeup overlays (face, brow, lip, cheek, nose) and an accessory frame on a photo shown by
 * a MakeupView, working from face landmark coordinates. setLandmarks derives anchor points and
 * resets state. selectItem deep-copies a category's saved ItemView into the static working pair
 * primaryItem and secondaryItem. applyMaterial loads a bitmap and fits it from the anchors, and
 * confirmSelection either copies the working item back to its saved slot or discards it. drawItems
 * paints saved items under the working ones, and updateMatrix moves every item's bounds and the
 * anchors whenever the photo matrix changes. activeItem, the working items, savedIndices and
 * makeupView are static, so all instances share them.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.example.opencvtest.MyApplication;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

public class MakeupEditor {
    // Currently being edited item: 1 face, 2 brow, 3 lip, 4 cheek, 5 accessory frame, 6 nose
    private static int activeItem = -1;

    /**
     * Working copies edited while a category is active; secondaryItem is drawn and moved only for
     * category 1, where it holds the second half of the face pair.
     */
    private static ItemView primaryItem = new ItemView();
    private static ItemView secondaryItem = new ItemView();

    /**
     * Material index last chosen per slot from indexForItem; five slots cover ids 1 to 5, and
     * finishItem(false) restores a slot from currentValue.
     */
    private static int[] savedIndices = new int[5];
    /**
     * Static, so the view passed to the most recently constructed editor is the one every instance
     * and the static noneAccessories use.
     */
    private static MakeupView makeupView;

    private boolean dirty;
    private boolean hasTarget;
    /**
     * Committed item per category; drawItems and drawOverlay paint these, and selectItem
     * deep-copies one into the working pair.
     */
    private ItemView savedFaceItem;
    private ItemView savedFaceMirrorItem;
    private ItemView savedLipItem;
    private ItemView savedBrowItem;
    private ItemView savedCheekItem;
    private ItemView savedNoseItem;
    /**
     * Slot value captured by selectItem before any change, written back when an edit is discarded.
     */
    private int currentValue;
    private boolean showingOverlay;
    private boolean applied;
    /**
     * Photo matrix that the stored bounds and anchorPoints were last computed against;
     * updateMatrix measures each new matrix against it.
     */
    private Matrix baseMatrix;

    private float rotationAngle;
    private int pressedIndex;
    private int pressedSubIndex;
    private PointF lastTouchPoint;
    private int touchState;
    private Paint paint;
    float mapLeft, mapTop, mapRight, mapBottom;
    private float dragDeltaX, dragDeltaY;
    /**
     * Ten x,y pairs (indices 0 to 19) held in photo-matrix space between calls; loadItemBitmap
     * maps them back to landmark space while it computes bounds.
     */
    private float[] anchorPoints;
    /**
     * Two x,y pairs taken from landmarks 16 and 13; unlike anchorPoints these are never mapped by
     * the photo matrix, so they stay in landmark space.
     */
    private float[] secondaryAnchorPoints;
    /**
     * Scratch values shared by the loadItemBitmap branches; tempLeft is reused to hold a box width
     * in the brow, lip and nose branches.
     */
    private float tempLeft;
    private float tempRight;
    private float tempBottom;
    private float secondLeft;
    private float secondRight;
    private float secondBottom;

    /**
     * Raw landmark coordinates as x,y pairs; read unmapped for nose placement.
     */
    private float[] landmarkPoints;
    private float[] mappoint;
    private float[] primaryRect;
    private float[] secondaryRect;

    /**
     * Width of a freshly fitted brow, lip or nose box divided by the bitmap width.
     */
    private float scaleFactor;
    private float anchorSpacing;

    public MakeupEditor(MakeupView view) {
        anchorPoints = null;
        secondaryAnchorPoints = null;
        rotationAngle = 0.0f;
        dirty = false;
        hasTarget = false;

        savedFaceItem = new ItemView();
        savedFaceMirrorItem = new ItemView();
        savedLipItem = new ItemView();
        savedBrowItem = new ItemView();
        savedCheekItem = new ItemView();
        savedNoseItem = new ItemView();
        currentValue = -1;
        showingOverlay = false;
        applied = true;
        baseMatrix = null;
        pressedIndex = -1;
        pressedSubIndex = -1;
        lastTouchPoint = new PointF();
        touchState = 0;
        // 140 floats hold 70 x,y pairs, matching the highest index (139) read from landmarkPoints.
        landmarkPoints = new float[140];
        scaleFactor = 0.0f;

        makeupView = view;

        init();
    }

    public void init() {
        touchState = 0;

        primaryItem.setButtonVisibility(false, true, true);
        primaryItem.setHandleFlags(true, true, true);

        secondaryItem.setButtonVisibility(false, true, true);
        secondaryItem.setHandleFlags(true, true, true);

        // Default alpha 250 of 255; selectItem reports it as (int)(250 / 255.0 * 100) = 98
        // percent.
        savedFaceItem.setAlpha(250);
        savedFaceMirrorItem.setAlpha(250);
        savedLipItem.setAlpha(250);
        savedBrowItem.setAlpha(250);
        savedCheekItem.setAlpha(250);
        savedNoseItem.setAlpha(250);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    /**
     * Clears every saved bitmap and restores the default alpha; savedIndices and the working pair
     * are left as they are.
     */
    public void resetItems() {
        try {
            savedFaceItem.clearBitmap();
            savedFaceMirrorItem.clearBitmap();
            savedLipItem.clearBitmap();
            savedBrowItem.clearBitmap();
            savedCheekItem.clearBitmap();
            savedNoseItem.clearBitmap();

            savedFaceItem.setAlpha(250);
            savedFaceMirrorItem.setAlpha(250);
            savedLipItem.setAlpha(250);
            savedBrowItem.setAlpha(250);
            savedCheekItem.setAlpha(250);
            savedNoseItem.setAlpha(250);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saved items are painted in a fixed order (face pair, brow, cheek, nose, lip), skipping the
     * category being edited because its deep copy sits in the working pair, which is drawn last so
     * it lies on top. With activeItem 5 every saved item shows and only primaryItem is added.
     */
    public void drawItems(Canvas canvas) {
        try {
            if (activeItem != 1 && !savedFaceItem.isEmpty()) {
                savedFaceItem.drawItem(canvas);
                savedFaceMirrorItem.drawItem(canvas);
            }

            if (activeItem != 2 && !savedBrowItem.isEmpty()) {
                savedBrowItem.drawItem(canvas);
            }

            if (activeItem != 4 && !savedCheekItem.isEmpty()) {
                savedCheekItem.drawItem(canvas);
            }

            if (activeItem != 6 && !savedNoseItem.isEmpty()) {
                savedNoseItem.drawItem(canvas);
            }

            if (activeItem != 3 && !savedLipItem.isEmpty()) {
                savedLipItem.drawItem(canvas);
            }

            if (activeItem != -1) {
                primaryItem.drawItem(canvas);

                if (activeItem == 1) {
                    secondaryItem.drawItem(canvas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes menuId the active category and returns what the UI shows: x is the working item's
     * alpha as a percentage, y the slot's material index. Example: alpha 128 gives (int)(128 /
     * 255.0 * 100) = 50. A makeup category with no bitmap reports y = 0 even if its slot holds a
     * value; the frame (5) reports the slot value as is.
     */
    public Point selectItem(int menuId) {
        int percentage = 0;
        Point point = new Point();
        activeItem = menuId;
        hasTarget = true;

        // indexForItem maps 6 to slot 0, so the nose reads the same slot as the face.
        currentValue = savedIndices[indexForItem(activeItem)];
        // Deep copies keep the saved item untouched until finishItem(true) copies back. Id 5
        // matches no case and leaves the working pair as it is.
        switch (activeItem) {
            case 1:
                primaryItem.copyFromDeep(savedFaceItem);
                secondaryItem.copyFromDeep(savedFaceMirrorItem);

                if (savedFaceItem.isEmpty()) {
                    hasTarget = false;
                }

                break;

            case 2:
                primaryItem.copyFromDeep(savedBrowItem);

                if (savedBrowItem.isEmpty()) {
                    hasTarget = false;
                }

                break;

            case 4:
                primaryItem.copyFromDeep(savedCheekItem);

                if (savedCheekItem.isEmpty()) {
                    hasTarget = false;
                }

                break;

            case 6:
                primaryItem.copyFromDeep(savedNoseItem);

                if (savedNoseItem.isEmpty()) {
                    hasTarget = false;
                }

                break;

            case 3:
                primaryItem.copyFromDeep(savedLipItem);

                if (savedLipItem.isEmpty()) {
                    hasTarget = false;
                }

                break;
        }

        percentage = (int)(primaryItem.getAlpha() / 255.0d * 100.0d);

        if (activeItem == 5) {
            point.y = currentValue;
        } else {
            point.y = primaryItem.isEmpty() ? 0 : currentValue;
        }

        point.x = percentage;
        return point;
    }


   /**
    * Loads the asset and fits primaryItem, plus secondaryItem for the face, to it; setLandmarks
    * must have filled anchorPoints first. Anchors are mapped back to landmark space with the
    * inverse photo matrix, boxes are computed there and mapped forward, and the anchors are mapped
    * forward again at the end. For brow, lip, cheek and nose, an item that already has a bitmap
    * keeps its position and only refits one edge to the new bitmap's aspect ratio; an empty one is
    * placed from the anchors.
    */
   public void loadItemBitmap(String fileName) {
        try {
            Bitmap bitmap = ResMgr.getAssetImage(MyApplication.getContext(), fileName);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float right = 0f;
            float left = 0f;
            float top = 0f;
            float bottom = 0f;
            Matrix matrix = new Matrix();
            makeupView.getPhotoMatrix().invert(matrix);
            matrix.mapPoints(anchorPoints);

            // The face pair is always placed from anchors: primary from anchors 4 to 7, secondary
            // from landmarks 16 and 13, each shifted by fixed offsets in landmark units.
            if (activeItem == 1) {
                left = anchorPoints[4];
                top = anchorPoints[5];
                right = anchorPoints[6];
                bottom = anchorPoints[7];
                float right2 = secondaryAnchorPoints[0];
                float top2 = secondaryAnchorPoints[1];
                float left2 = secondaryAnchorPoints[2];
                float bottom2 = secondaryAnchorPoints[3];

                primaryRect = new float[] { left - 60.0f, top + 60.0f, right,
                        bottom };
                makeupView.getPhotoMatrix().mapPoints(primaryRect);
                primaryItem.setBounds(primaryRect[0], primaryRect[1],
                        primaryRect[2], primaryRect[3]);

                secondaryRect = new float[] { right2 - 50.0f, top2 + 50.0f,
                        left2 + 20.0f, bottom2 + 20.0f };
                makeupView.getPhotoMatrix().mapPoints(secondaryRect);
                secondaryItem.setBounds(secondaryRect[0], secondaryRect[1],
                        secondaryRect[2], secondaryRect[3]);

                // Both boxes then keep left, right and bottom and take a new top matching the
                // bitmap's aspect: a 200x100 bitmap over a 300-wide box gives height 300 / 200 *
                // 100 = 150, so top = bottom - 150.
                tempLeft = primaryItem.getBoundsLeft();
                tempRight = primaryItem.getBoundsRight();
                tempBottom = primaryItem.getBoundsBottom();
                secondLeft = secondaryItem.getBoundsLeft();
                secondRight = secondaryItem.getBoundsRight();
                secondBottom = secondaryItem.getBoundsBottom();

                primaryItem.setBounds(
                        tempLeft,
                        tempBottom - (tempRight - tempLeft) / width * height,
                        tempRight, tempBottom);
                secondaryItem.setBounds(
                        secondLeft,
                        secondBottom - (secondRight - secondLeft) / width
                                * height, secondRight, secondBottom);
            } else if (activeItem == 2) {
                // An existing brow keeps left, right and bottom and gets a new top from the new
                // bitmap's aspect.
                if (!primaryItem.isEmpty())  {
                    tempLeft = primaryItem.getBoundsLeft();
                    tempRight = primaryItem.getBoundsRight();
                    tempBottom = primaryItem.getBoundsBottom();
                    primaryItem.setBounds(
                            tempLeft,
                            tempBottom - (tempRight - tempLeft)
                                    / width * height, tempRight, tempBottom);
                } else {
                    Log.e("Point 8", "" + anchorPoints[8] + "," + anchorPoints[10] + "," + anchorPoints[11]);
                    Log.e("Width", "" + width + "," + height);
                    // Integer arithmetic: width / 5 truncates first, so width 402 with bitmapWidth
                    // 1080 gives delta 1080 * 80 / 1080 = 80.
                    int delta = MyUtils.bitmapWidth * (width/5) / 1080;
                    tempLeft = anchorPoints[8] - delta;
                    tempRight = anchorPoints[10];
                    tempBottom = anchorPoints[11];

                    // tempLeft now holds the box width, twice the span from anchor 8 minus delta
                    // to anchor 10. Example: anchor 8 = 100, anchor 10 = 200 and delta 20 give
                    // 240; a 400x100 bitmap then gives scaleFactor 0.6 and height 60, so the box
                    // spans x 80 to 320 and y anchor 11 plus or minus 30.
                    tempLeft = (tempRight - tempLeft) * 2.0f;
                    scaleFactor = tempLeft / width;

                    float topY = tempBottom - (height * scaleFactor) / 2.0f;
                    float rightX = tempRight + tempLeft / 2.0f;
                    float bottomY = tempBottom + (height * scaleFactor) / 2.0f;
                    float leftX = tempRight - tempLeft / 2.0f;

                    primaryRect = new float[] { leftX, topY, rightX, bottomY };
                    makeupView.getPhotoMatrix().mapPoints(primaryRect);

                    // width / 8 is integer division and is added after mapping, so the left edge
                    // moves in screen pixels, not landmark units.
                    primaryItem.setBounds(primaryRect[0] + width / 8, primaryRect[1], primaryRect[2], primaryRect[3]);
                    primaryItem.setRotation(rotationAngle);
                }

            } else if (activeItem == 3) {
                // An existing lip keeps its top and width and gets a new bottom from the bitmap's
                // aspect.
                if (!primaryItem.isEmpty()) {
                    tempLeft = primaryItem.getBoundsLeft();
                    top = primaryItem.getBoundsTop();
                    tempRight = primaryItem.getBoundsRight();
                    primaryItem.setBounds(
                            tempLeft,
                            top,
                            tempRight,
                            (tempRight - tempLeft) / width * height + top);
                } else {
                    // A fresh lip box is twice the span from anchor 12 to 14, centred on anchor
                    // 14, with its top at anchor 15. Example: 12 = 50, 14 = 100 and a 200-wide
                    // bitmap give width 100, scale 0.5 and x from 50 to 150.
                    tempLeft = anchorPoints[12];
                    top = anchorPoints[13];
                    tempRight = anchorPoints[14];
                    tempLeft = (tempRight - tempLeft) * 2.0f;
                    scaleFactor = tempLeft / width;

                    float topY = anchorPoints[15];
                    float rightX = tempRight + tempLeft / 2.0f;
                    float bottomY = height
                            * scaleFactor + anchorPoints[15];
                    float leftX = tempRight - tempLeft / 2.0f;

                    primaryRect = new float[] { leftX, topY, rightX, bottomY };
                    makeupView.getPhotoMatrix().mapPoints(primaryRect);

                    primaryItem.setBounds(primaryRect[0], primaryRect[1],
                            primaryRect[2], primaryRect[3]);
                }

            } else if (activeItem == 4) {
                // An existing cheek, like the lip, keeps top and width and refits its bottom.
                if (!primaryItem.isEmpty()) {
                    tempLeft = primaryItem.getBoundsLeft();
                    top = primaryItem.getBoundsTop();
                    tempRight = primaryItem.getBoundsRight();
                    primaryItem.setBounds(
                            tempLeft,
                            top,
                            tempRight,
                            (tempRight - tempLeft) / width * height + top);
                } else {
                    left = anchorPoints[16];
                    top = anchorPoints[17];
                    right = anchorPoints[18];
                    bottom = anchorPoints[19];

                    // The four constants act as bitmap pixel coordinates: widthRatio scales the
                    // bitmap so AppUtil.spacing of these points matches that of the two cheek
                    // anchors, and bitmap x = refMidX (168.5) lands on the anchors' midpoint.
                    // Example: ratio 2, anchor midpoint 500 and a 400-wide bitmap give left 500 -
                    // 337 = 163 and right (400 - 168.5) * 2 + 500 = 963.
                    float oriLeft = 92.0f;
                    float oriTop = 92.0f;
                    float oriRight = 245.0f;
                    float oriBottom = 95.0f;

                    float widthRatio = AppUtil.spacing(left, top, right,bottom) / AppUtil.spacing(oriLeft, oriTop, oriRight, oriBottom);
                    float refMidX = (oriLeft + oriRight) / 2.0f;
                    float anchorMidX =  (left + right) / 2.0f;
                    tempLeft =  anchorMidX - refMidX * widthRatio;
                    top = top - oriTop * widthRatio;
                    tempRight = (width - refMidX) * widthRatio + anchorMidX;
                    tempBottom = (height - oriBottom) * widthRatio + bottom;

                    float[] rect = new float[] {tempLeft, top, tempRight, tempBottom};
                    makeupView.getPhotoMatrix().mapPoints(rect);

                    primaryItem.setBounds(rect[0], rect[1], rect[2], rect[3]);
                    primaryItem.setRotation(rotationAngle);
                }
            } else if (activeItem == 6) {
                // Unlike the other categories, an existing nose keeps all four edges, so a new
                // bitmap is stretched to the old box.
                if (!primaryItem.isEmpty()) {
                    // Keeps the placed nose's current bounds, which follow pans, zooms and drags.
                    primaryItem.setBounds(primaryItem.getBoundsLeft(), primaryItem.getBoundsTop(),
                            primaryItem.getBoundsRight(), primaryItem.getBoundsBottom());
                } else {
                    tempLeft = anchorPoints[8];
                    top = anchorPoints[9];
                    tempRight = anchorPoints[10];
                    tempBottom = anchorPoints[11];
                    Log.e("Width", "" + width);
                    tempLeft = (tempRight - tempLeft) * 3.0f;
                    scaleFactor = tempLeft / width;

                    float topY = tempBottom - (height * scaleFactor);
                    float rightX = tempRight + tempLeft / 2.0f;
                    float bottomY = tempBottom + (height * scaleFactor) / 2.0f;

                    // Landmark n is stored at indices 2n (x) and 2n+1 (y). The nose box spans
                    // landmarks 68 to 69, widened by a 2.5 fraction on each side and raised by
                    // their vertical gap.
                    mapLeft = landmarkPoints[68 * 2] - (landmarkPoints[69 * 2] - landmarkPoints[68 * 2]) / 2.5f;
                    mapTop = landmarkPoints[68 * 2 + 1] - (landmarkPoints[69 * 2 + 1] - landmarkPoints[68 * 2 + 1]) / 1.0f;
                    mapRight = landmarkPoints[69 * 2] + (landmarkPoints[69 * 2] - landmarkPoints[68 * 2]) / 2.5f;
                    mapBottom = landmarkPoints[68 * 2 + 1];
                    // Example: landmark 68 at (100, 200) and 69 at (150, 230) give the box 80,
                    // 170, 170, 200 in landmark space before mapping.
                    mappoint = new float[] {mapLeft, mapTop, mapRight, mapBottom};
                    makeupView.getPhotoMatrix().mapPoints(mappoint);
                    primaryItem.setBounds(mappoint[0], mappoint[1], mappoint[2], mappoint[3]);
                    primaryItem.setRotation(rotationAngle);
                }
            }

            // Returns anchorPoints to screen space, where updateMatrix and the next call expect
            // them.
            makeupView.getPhotoMatrix().mapPoints(anchorPoints);
            // Bounds are set before the bitmap; the face's second item gets the copy returned by
            // BitmapHelper.getFlipBitmap.
            primaryItem.setBitmap(bitmap, false);
            if (activeItem == 1) {
                secondaryItem.setBitmap(
                        BitmapHelper.getFlipBitmap(bitmap, 1), false);
            }

            hasTarget = true;

            // Handles stay hidden after a load until setOverlayVisible(true).
            primaryItem.setSelected(false);
            secondaryItem.setSelected(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a new session against the current photo matrix: clears saved items and maps
     * anchorPoints by it, so the anchors must be in landmark space on entry, as setLandmarks
     * leaves them.
     */
    public void resetPhotoMatrix() {
        try {
            touchState = 0;
            applied = false;
            showingOverlay = false;
            activeItem = -1;
            baseMatrix = new Matrix(makeupView.getPhotoMatrix());

            resetItems();

            baseMatrix.mapPoints(anchorPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales bm to newWidth x newHeight through a scale matrix and recycles bm, so the caller must
     * not use bm afterwards. Example: 400x200 to 200x200 scales x by 0.5 and y by 1.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // RECREATE THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    /**
     * Maps category ids 1 to 5 to savedIndices slots 0 to 4; any other id, including 6 and -1,
     * gives 0.
     */
    public static int indexForItem(int menuId) {
        int index = 0;
        if (menuId == 1) {
            index = 0;
        } else if (menuId == 2) {
            index = 1;
        } else if (menuId == 3) {
            index = 2;
        } else if (menuId == 4) {
            index = 3;
        } else if (menuId == 5) {
            index = 4;
        }

        return index;
    }

    /**
     * Leaves the active category without copying or clearing the working pair; saved items are all
     * drawn again on the next draw.
     */
    public void clearSelection() {
        try {
            applied = false;
            showingOverlay = false;
            activeItem = -1;
            touchState = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the edit only if a category is active; keep chooses between committing and discarding
     * in finishItem.
     */
    public void confirmSelection(boolean keep) {
        try {
            applied = true;
            showingOverlay = false;

            if (activeItem != -1) {
                finishItem(keep);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With keep, copyFrom moves the working items into the category's saved slots and the working
     * pair is reset. Otherwise the frame is removed and its slot zeroed, or the slot is restored
     * to the value read by selectItem and the working bitmaps are cleared, so the unchanged saved
     * item is what shows.
     */
    public void finishItem(boolean keep) {
        int i = indexForItem(activeItem);

        if (keep) {
            switch (activeItem) {
            case 1:
                savedFaceItem.copyFrom(primaryItem);
                savedFaceMirrorItem.copyFrom(secondaryItem);
                break;

            case 2:
                savedBrowItem.copyFrom(primaryItem);
                break;

            case 4:
                savedCheekItem.copyFrom(primaryItem);
                break;

            case 6:
                savedNoseItem.copyFrom(primaryItem);
                break;

            case 3:
                savedLipItem.copyFrom(primaryItem);
                break;
            }
            primaryItem.reset();
            secondaryItem.reset();
        }
        else {
            if (activeItem == 5) {
                savedIndices[i] = 0;
                makeupView.setFrameCover(null);
            } else {
                savedIndices[i] = currentValue;
                primaryItem.clearBitmap();
                secondaryItem.clearBitmap();
            }
        }

        // Clearing activeItem makes drawItems paint this category's saved item again.
        activeItem = -1;
        showingOverlay = false;

        makeupView.invalidate();
    }

    /**
     * 没有重选
     */
    public static void noneAccessories() {
        // Static: uses the shared activeItem and view; with no active category, slot 0 is zeroed
        // and the working pair cleared.
        int i = indexForItem(activeItem);
        savedIndices[i] = 0;
        if (activeItem == 5) {
            makeupView.setFrameCover(null);
        } else {
            primaryItem.clearBitmap();
            secondaryItem.clearBitmap();
        }
        makeupView.invalidate();
    }

    /**
     * Records the chosen material's index in the active slot before loading: the frame (5) becomes
     * the view's cover, any other category is fitted by loadItemBitmap.
     */
    public void applyMaterial(MakeupStudio.MakeupItem item) {
        int i = indexForItem(activeItem);
        savedIndices[i] = item.index;

        if (activeItem == 5) {
            Bitmap bitmap = ResMgr
                    .getBitmapPath(item.imagePath, 1);
            makeupView.setFrameCover(bitmap);
        } else {
            loadItemBitmap(item.imagePath);
        }

        makeupView.invalidate();
    }

    /**
     * Also gates touch: handleTouchDown ignores presses while the overlay is hidden.
     */
    public void setOverlayVisible(boolean visible) {
        showingOverlay = visible;
        if (activeItem != -1) {
            primaryItem.setSelected(visible);
            secondaryItem.setSelected(visible);
        }

        makeupView.invalidate();
    }

    /**
     * Maps a 0 to 100 percentage onto alpha 0 to 255 for both working items, truncating, so 50
     * gives 127.
     */
    public void setIntensity(int menuId, int value) {
        if (activeItem != -1) {
            int alpha = (int) (value / 100.0 * 255.0);
            primaryItem.setAlpha(alpha);
            secondaryItem.setAlpha(alpha);
        }
        makeupView.invalidate();
    }

    /**
     * Carries every item's bounds and the anchors from the old photo matrix to matrix: anchors go
     * through the inverse of baseMatrix back to landmark space, then through matrix. baseMatrix
     * must be inverted before it is replaced, and storing a copy keeps later changes to matrix out
     * of it.
     */
    public void updateMatrix(Matrix matrix) {
        try {
            primaryItem.transformBounds(baseMatrix, matrix);
            secondaryItem.transformBounds(baseMatrix, matrix);

            savedFaceItem.transformBounds(baseMatrix, matrix);
            savedFaceMirrorItem.transformBounds(baseMatrix, matrix);
            savedLipItem.transformBounds(baseMatrix, matrix);
            savedBrowItem.transformBounds(baseMatrix, matrix);
            savedCheekItem.transformBounds(baseMatrix, matrix);
            savedNoseItem.transformBounds(baseMatrix, matrix);

            Matrix baseMatrixInverted = new Matrix();
            baseMatrix.invert(baseMatrixInverted);
            baseMatrixInverted.mapPoints(anchorPoints);
            matrix.mapPoints(anchorPoints);

            baseMatrix = new Matrix(matrix);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints every saved item whatever activeItem is, handing each the inverse of the photo
     * matrix, the same transform loadItemBitmap uses to take screen positions back to landmark
     * space.
     */
    public void drawOverlay(Canvas canvas) {
        try {
            Matrix matrix = new Matrix();
            makeupView.getPhotoMatrix().invert(matrix);

            if (!savedFaceItem.isEmpty()) {
                savedFaceItem.drawWithMatrix(canvas, matrix);
                savedFaceMirrorItem.drawWithMatrix(canvas, matrix);
            }

            if (!savedBrowItem.isEmpty()) {
                savedBrowItem.drawWithMatrix(canvas, matrix);
            }

            if (!savedCheekItem.isEmpty()) {
                savedCheekItem.drawWithMatrix(canvas, matrix);
            }

            if (!savedNoseItem.isEmpty()) {
                savedNoseItem.drawWithMatrix(canvas, matrix);
            }

            if (!savedLipItem.isEmpty()) {
                savedLipItem.drawWithMatrix(canvas, matrix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pointPairs holds interleaved x,y landmark coordinates in view space. Indices up to 139 are
     * read here and in nose placement. The array is kept by reference, not copied.
     */
    public void setLandmarks(float[] pointPairs) {
        try {
            landmarkPoints = pointPairs;
            // Anchors 0 to 7 are landmarks 0 to 3 (used for the face), 8 to 11 the brow and nose
            // reference row, 12 to 15 the lip box from landmarks 4 and 8, and 16 to 19 the
            // midpoints of landmarks 36 and 39 and of 42 and 45 (used for cheeks).
            anchorPoints = new float[20];
            anchorPoints[0] = pointPairs[0];
            anchorPoints[1] = pointPairs[1];
            anchorPoints[2] = pointPairs[2];
            anchorPoints[3] = pointPairs[3];
            anchorPoints[4] = pointPairs[4];
            anchorPoints[5] = pointPairs[5];
            anchorPoints[6] = pointPairs[6];
            anchorPoints[7] = pointPairs[7];
            secondaryAnchorPoints = new float[4];
            secondaryAnchorPoints[0] = pointPairs[32];
            secondaryAnchorPoints[1] = pointPairs[33];
            secondaryAnchorPoints[2] = pointPairs[26];
            secondaryAnchorPoints[3] = pointPairs[27];

            // Anchor 10 takes rightY, landmark 27's y reduced by its AppUtil.spacing to landmark
            // 62, with x from AppUtil.getXPos; anchor 8 lies left of it by 1.08 times the spacing
            // from landmark 27 to landmark 0, so spacing 50 puts it 54 units left.
            float rightEyeWidth =  AppUtil.spacing(pointPairs[54], pointPairs[55],
                    pointPairs[0], pointPairs[1]);
            float rightY = pointPairs[55] -
                    AppUtil.spacing(pointPairs[54], pointPairs[55]
                            , pointPairs[124], pointPairs[125]);
            float rightX = AppUtil.getXPos(rightY, pointPairs[54], pointPairs[55]
                    , pointPairs[124], pointPairs[125]);
            anchorPoints[8] = rightX - (0.08f * rightEyeWidth + rightEyeWidth);
            anchorPoints[9] = rightY;
            anchorPoints[10] = rightX;
            anchorPoints[11] = rightY;
            anchorPoints[12] = pointPairs[8];
            anchorPoints[13] = pointPairs[17];
            anchorPoints[14] = pointPairs[16];
            anchorPoints[15] = pointPairs[17];
            anchorPoints[16] =  (pointPairs[72] + pointPairs[78]) / 2.0f;
            anchorPoints[17] = (pointPairs[73] + pointPairs[79]) / 2.0f;
            anchorPoints[18] = (pointPairs[84] + pointPairs[90]) / 2.0f;
            anchorPoints[19] = (pointPairs[85] + pointPairs[91]) / 2.0f;

            // The angle between the two cheek midpoints is applied to fresh brow, cheek and nose
            // placements.
            rotationAngle = AppUtil.rotation(anchorPoints[16], anchorPoints[17],
                            anchorPoints[18], anchorPoints[19]);
            // Maps the new anchors into screen space and clears the saved items.
            resetPhotoMatrix();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears pressed state on every press; the working items see the press only while the overlay
     * is shown and a category is active.
     */
    public void handleTouchDown(float x, float y) {
        try {
            pressedSubIndex = -1;
            pressedIndex = -1;

            dragDeltaY = 0.0f;
            dragDeltaX = 0.0f;

            if (!showingOverlay || activeItem == -1) {
                return;
            }

            primaryItem.onTouchDown(x, y);

            // The face's second item is offered the press only when primaryItem reports it was not
            // touched and is not locked.
            if (activeItem == 1) {
                if (!primaryItem.isTouched() && !primaryItem.isLocked()) {
                    secondaryItem.onTouchDown(x, y);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lastTouchPoint is set only on ACTION_DOWN, so with no active category the delta is measured
     * from the press, not from the previous move.
     */
    public void handleTouchMove(float x, float y) {
        try {
            if (activeItem == -1) {
                float deltaX = x - lastTouchPoint.x;
                float deltaY = y - lastTouchPoint.y;

                if (pressedIndex >= 0) {
                    dragDeltaX = deltaX;
                    dragDeltaY = deltaY;
                }
            } else if (touchState == 1) {
                primaryItem.onTouchMove(x, y);

                if (activeItem == 1) {
                    secondaryItem.onTouchMove(x, y);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits both working items' transforms; with no category active it clears pressed state
     * instead.
     */
    public void handleTouchUp() {
        try {
            if (activeItem != -1) {
                primaryItem.commitTransform();
                secondaryItem.commitTransform();
            } else {
                pressedSubIndex = -1;
                pressedIndex = -1;

                dragDeltaY = 0.0f;
                dragDeltaX = 0.0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * touchState is 0 when idle, 1 with one finger down and 2 once a second pointer goes down.
     * Moves are ignored in state 2, so a second finger stops dragging until the next ACTION_DOWN;
     * ACTION_UP returns to 0.
     */
    public void	handleTouch(MotionEvent event) {
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchPoint.set(event.getX(), event.getY());
                    handleTouchDown(event.getX(), event.getY());

                    touchState = 1;

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchState == 1) {
                        handleTouchMove(event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    handleTouchUp();

                    touchState = 0;

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchState = 2;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
