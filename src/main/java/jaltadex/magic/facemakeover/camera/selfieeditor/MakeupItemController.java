/*
 * Manages four makeup overlay slots placed on a photo from face landmarks, plus one shared working
 * view used while a slot is edited. setFaceLandmarks derives eight anchor coordinates and
 * startEditing maps them into view space with the current photo matrix. applyItem and
 * loadAssetItem then size and rotate an overlay bitmap from those anchors in layoutItem.
 * selectItem fills the working view from a slot, and touch and opacity calls change only that
 * working view; applySelection either copies it back or restores the saved slot value. Drawing
 * skips the slot under edit and draws the working view on top, and transformItems keeps bounds and
 * anchors in step when the photo matrix changes. The working view, selected index, slot values and
 * view are static, so every instance shares them.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.example.opencvtest.MyApplication;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

public class MakeupItemController {

    /**
     * Working view for the selected slot; it is static, so the static noneFacePaint can clear it.
     */
    private static ItemView activeItemView = new ItemView();
    /**
     * Holds 1 to 4 for the slot being edited, or -1 when none is selected; drawing and the touch
     * handlers branch on it.
     */
    private static int activeItemIndex = -1;
    private static MakeupView makeupView;
    /**
     * Holds two points at 0..3 and two at 4..7, in view coordinates after startEditing; layoutItem
     * and transformItems need it non-null.
     */
    public float[] facePoints = null;
    public boolean isPlaced = false;
    private ItemView firstItemView = new ItemView();
    private ItemView secondItemView = new ItemView();
    private ItemView thirdItemView = new ItemView();
    private ItemView fourthItemView = new ItemView();
    /**
     * Alpha per slot in 0..255, indexed through toSlotIndex.
     */
    private int[] slotAlphas = new int[5];
    /**
     * Value last applied or restored for each slot; selectItem reports it and a cancel restores
     * it.
     */
    private static int[] slotValues = new int[5];
    /**
     * Snapshot taken by selectItem, so applySelection(false) can undo value changes made during
     * the edit.
     */
    private int savedSlotValue = -1;
    private int pendingSlotValue = -1;
    private boolean isEditing = false;
    private boolean isActive = true;
    /**
     * Photo matrix that facePoints and item bounds are currently expressed under; startEditing
     * sets it and transformItems replaces it.
     */
    private Matrix baseMatrix = null;
    private int activePointerIndex = -1;
    private float dragDeltaY;
    private float dragDeltaX;
    private int dragPointerIndex = -1;
    private PointF touchDownPoint = new PointF();
    /**
     * 0 when idle, 1 with one finger down, 2 after a second pointer goes down; only state 1
     * forwards moves.
     */
    private int touchState = 0;


    /**
     * The view goes into a static field, so the last controller created decides which view
     * noneFacePaint invalidates.
     */
    public MakeupItemController(MakeupView makeupView) {
        this.makeupView = makeupView;
        resetEditState();
    }

    public void resetEditState() {

        this.touchState = 0;
        activeItemView.setButtonVisibility(false, true, true);
        activeItemView.setHandleFlags(true, false, true);
        initItemViews();
    }

    /**
     * Gives every slot an empty view and its default alpha; any exception is printed and the
     * remaining steps are skipped.
     */
    public void initItemViews() {
        try {
            secondItemView.reset();
            firstItemView.reset();
            thirdItemView.reset();
            fourthItemView.reset();
            slotAlphas[0] = 200;
            slotAlphas[1] = 100;
            slotAlphas[2] = 200;
            slotAlphas[3] = 180;
            firstItemView.setAlpha(slotAlphas[0]);
            secondItemView.setAlpha(slotAlphas[1]);
            thirdItemView.setAlpha(slotAlphas[2]);
            fourthItemView.setAlpha(slotAlphas[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps paint ids 1 to 4 to slots 0 to 3; any other id, including -1 for no selection, falls
     * back to slot 0.
     */
    public static int toSlotIndex(int paintId) {
        int slotIndex = 0;
        if (paintId == 1) {
            slotIndex = 0;
        } else if (paintId == 2) {
            slotIndex = 1;
        } else if (paintId == 3) {
            slotIndex = 2;
        } else if (paintId == 4) {
            slotIndex = 3;
        }
        return slotIndex;
    }

    /**
     * Slots draw in order 1 to 4, skipping the one under edit, and the working view draws last so
     * it sits on top; with index -1 only the slots draw.
     */
    public void drawItems(Canvas canvas) {
        try {
            if (activeItemIndex != 1) {
                if (!firstItemView.isEmpty()) {
                    firstItemView.drawItem(canvas);
                }
            }
            if (activeItemIndex != 2) {
                if (!secondItemView.isEmpty()) {
                    secondItemView.drawItem(canvas);
                }
            }
            if (activeItemIndex != 3) {
                if (!thirdItemView.isEmpty()) {
                    thirdItemView.drawItem(canvas);
                }
            }
            if (activeItemIndex != 4) {
                if (!fourthItemView.isEmpty()) {
                    fourthItemView.drawItem(canvas);
                }
            }
            if (activeItemIndex != -1) {
                activeItemView.drawItem(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Selects the item slot to edit; x is the opacity in percent, y the saved slot value
    public Point selectItem(int itemIndex) {

        int slotValue = 0;
        Point point = new Point();
        this.activeItemIndex = itemIndex;//id
        // isPlaced is cleared for an empty slot, so the first asset loaded into it is placed on
        // the face. Items that already exist keep their current placement.
        this.isPlaced = true;
        // The value is read before the switch, so an index outside 1 to 4 reads slot 0's value.
        this.savedSlotValue = slotValues[toSlotIndex(this.activeItemIndex)];

        // The slot itself is not changed here; it only changes when applySelection copies the
        // working view back.
        switch (this.activeItemIndex) {
            case 1:
                this.activeItemView.copyFromDeep(this.firstItemView);
                if (this.firstItemView.isEmpty()) {
                    this.isPlaced = false;
                }

                break;

            case 2:
                this.activeItemView.copyFromDeep(this.secondItemView);
                if (this.secondItemView.isEmpty()) {
                    this.isPlaced = false;
                }
                break;

            case 3:
                this.activeItemView.copyFromDeep(this.thirdItemView);
                if (this.thirdItemView.isEmpty()) {
                    this.isPlaced = false;
                }
                break;

            case 4:
                this.activeItemView.copyFromDeep(this.fourthItemView);
                if (this.fourthItemView.isEmpty()) {
                    this.isPlaced = false;
                }
                break;
        }

        // Alpha 200 gives (200 / 255) * 100 = 78.43, truncated to 78; an empty working view
        // reports y as 0 instead of the saved value.
        point.x = (int) ((((double) this.activeItemView.getAlpha()) / 255.0d) * 100.0d);
        if (!this.activeItemView.isEmpty()) {
            slotValue = this.savedSlotValue;
        }
        point.y = slotValue;
        return point;
    }

    public Bitmap getFirstItemBitmap() {
        return this.firstItemView.getBitmap();
    }

    public Bitmap getSecondItemBitmap() {
        return this.secondItemView.getBitmap();
    }

    public Bitmap getThirdItemBitmap() {
        return this.thirdItemView.getBitmap();
    }

    public Bitmap getFourthItemBitmap() {
        return this.fourthItemView.getBitmap();
    }

    /**
     * Maps facePoints from view to photo coordinates with the inverted photo matrix, computes
     * bounds and rotation there, maps the bounds back to view space, then maps facePoints forward
     * again. Index 2 uses points 4 to 7; every other index uses points 0 to 3.
     */
    public void layoutItem(Bitmap bitmap, int itemIndex, ItemView item) {
        try {
            float left;
            float top;
            float right;
            float bottom;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Matrix matrix = new Matrix();
            this.makeupView.getPhotoMatrix().invert(matrix);
            matrix.mapPoints(this.facePoints);

            float rotate;
            // Each branch holds two anchor points in the template bitmap, as x1, y1, x2, y2. Scale
            // is the landmark gap divided by the anchor gap. For itemIndex == 2, the anchors 40 and
            // 214 are 174 apart. If spacing returns that and facePoints[6] - facePoints[4] is 87,
            // then scale is 0.5 and the left edge is facePoints[4] - 20.
            if (itemIndex == 2) {
                float[] anchors = {40.0f, 55.0f, 214.0f, 55.0f};
                float scale = (this.facePoints[6] - this.facePoints[4]) / AppUtil.spacing(anchors[0], anchors[1], anchors[2], anchors[3]);
                left = this.facePoints[4] - (anchors[0] * scale);
                top = this.facePoints[5] - (anchors[1] * scale);
                // Right and bottom reach past the second anchor by the rest of the bitmap, scaled
                // by the same factor.
                right = this.facePoints[6] + ((((float) width) - anchors[2]) * scale);
                bottom = ((((float) height) - anchors[3]) * scale) + this.facePoints[7];
                rotate = AppUtil.rotate(this.facePoints[4], this.facePoints[5], this.facePoints[6], this.facePoints[7]);
            } else if (itemIndex == 1) {
                float[] anchors = {132.0f, 198.0f, 265.0f, 198.0f};
                float scale = (this.facePoints[2] - this.facePoints[0]) / AppUtil.spacing(anchors[0], anchors[1], anchors[2], anchors[3]);
                left = this.facePoints[0] - (anchors[0] * scale);
                top = this.facePoints[1] - (anchors[1] * scale);
                right = this.facePoints[2] + ((((float) width) - anchors[2]) * scale);
                bottom = ((((float) height) - anchors[3]) * scale) + this.facePoints[3];
                rotate = AppUtil.rotate(this.facePoints[0], this.facePoints[1], this.facePoints[2], this.facePoints[3]);
            } else if (itemIndex == 4) {
                float[] anchors = {102.0f, 132.0f, 245.0f, 130.0f};
                float scale = (this.facePoints[2] - this.facePoints[0]) / AppUtil.spacing(anchors[0], anchors[1], anchors[2], anchors[3]);
                left = this.facePoints[0] - (anchors[0] * scale);
                top = this.facePoints[1] - (anchors[1] * scale);
                right = this.facePoints[2] + ((((float) width) - anchors[2]) * scale);
                bottom = ((((float) height) - anchors[3]) * scale) + this.facePoints[3];
                rotate = AppUtil.rotate(this.facePoints[0], this.facePoints[1], this.facePoints[2], this.facePoints[3]);
            } else {
                float[] anchors = {140.0f, 248.0f, 377.0f, 251.0f};
                float scale = (this.facePoints[2] - this.facePoints[0]) / AppUtil.spacing(anchors[0], anchors[1], anchors[2], anchors[3]);
                left = this.facePoints[0] - (anchors[0] * scale);
                top = this.facePoints[1] - (anchors[1] * scale);
                right = this.facePoints[2] + ((((float) width) - anchors[2]) * scale);
                bottom = ((((float) height) - anchors[3]) * scale) + this.facePoints[3];
                rotate = AppUtil.rotate(this.facePoints[0], this.facePoints[1], this.facePoints[2], this.facePoints[3]);
            }

            // The bounds form two corner points, (left, top) and (right, bottom), so mapPoints
            // converts both back to view space.
            float[] bounds = new float[]{left, top, right, bottom};

            this.makeupView.getPhotoMatrix().mapPoints(bounds);
            item.setBounds(bounds[0], bounds[1], bounds[2], bounds[3]);
            item.setRotation(rotate);//rotate
            // Returns facePoints to view coordinates for the next call; this is skipped if an
            // earlier step throws.
            this.makeupView.getPhotoMatrix().mapPoints(this.facePoints);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Returns false if loading fails. After the first load, isPlaced stays true, so later loads
     * into the same selection reuse the current bounds.
     */
    public boolean loadAssetItem(String name) {
        boolean loaded = true;
        try {
            Bitmap bitmap = ResMgr.getAssetImage(MyApplication.getContext(), name);
            this.activeItemView.setBitmap(bitmap, false);
            if (!this.isPlaced) {
                layoutItem(bitmap, activeItemIndex, this.activeItemView);
            }
            this.isPlaced = true;
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }
        return loaded;
    }

    /**
     * Writes straight into the chosen slot instead of the working view and always lays it out
     * again from facePoints. Progress 78 becomes (78 / 100) * 255 = 198.9, stored as 198. Returns
     * true on success and false when any step throws.
     */
    public boolean applyItem(int itemIndex, int value, String assetName, int progressValue) {

        boolean bApply = false;
        ItemView itemView;
        try {
            if (itemIndex == 1) {
                itemView = this.firstItemView;
            } else if (itemIndex == 2) {
                itemView = this.secondItemView;
            } else if (itemIndex == 3) {
                itemView = this.thirdItemView;
            } else {
                itemView = this.fourthItemView;
            }

            int slotIndex = toSlotIndex(itemIndex);
            this.slotAlphas[slotIndex] = (int) (((((float) progressValue) / 100.0f) * 255.0f));
            this.slotValues[slotIndex] = value;
            Bitmap bitmap = ResMgr.getBitmapPath(assetName, 1);

            itemView.setBitmap(bitmap, false);
            itemView.setAlpha(this.slotAlphas[slotIndex]);
            layoutItem(bitmap, itemIndex, itemView);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bApply;
    }

    /**
     * Starts a fresh session: clears all slots and the selection, snapshots the photo matrix, and
     * maps facePoints from photo into view coordinates. It expects facePoints in photo
     * coordinates, as setFaceLandmarks leaves them; slot values are not cleared.
     */
    public void startEditing() {
        try {
            this.isActive = false;
            this.isEditing = false;
            this.activeItemIndex = -1;
            this.baseMatrix = new Matrix(this.makeupView.getPhotoMatrix());
            this.touchState = 0;

            firstItemView.reset();
            secondItemView.reset();
            thirdItemView.reset();
            fourthItemView.reset();
            baseMatrix.mapPoints(this.facePoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the selection without copying back or restoring the slot value, unlike applySelection,
     * and the working view keeps its content.
     */
    public void clearSelection() {
        try {
            this.isActive = false;
            this.isEditing = false;
            this.activeItemIndex = -1;
            this.touchState = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pending selection is applied or cancelled first; the native call runs whenever apply is
     * true, even with nothing selected.
     */
    public void commitSelection(boolean apply) {
        try {
            this.isActive = true;
            this.isEditing = false;
            if (this.activeItemIndex != -1) {
                applySelection(apply);
            }
            if (apply) {
                Helpers.nativeSetPhoto(makeupView.bitmap, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applying copies the working view into the slot, and cancelling restores the value captured
     * by selectItem. Both paths reset the working view and clear the selection, so drawItems shows
     * the slot again.
     */
    public void applySelection(boolean apply) {
        if (apply) {
            switch (this.activeItemIndex) {

                case 1:
                    this.firstItemView.copyFrom(this.activeItemView);
                    break;

                case 2:
                    this.secondItemView.copyFrom(this.activeItemView);
                    break;

                case 3:
                    this.thirdItemView.copyFrom(this.activeItemView);
                    break;

                case 4:
                    this.fourthItemView.copyFrom(this.activeItemView);
                    break;

                default:
                    break;
            }
            this.activeItemView.reset();
        } else {
            this.slotValues[toSlotIndex(this.activeItemIndex)] = this.savedSlotValue;
            this.activeItemView.reset();
        }
        this.activeItemIndex = -1;
        this.isEditing = false;
        this.makeupView.invalidate();
    }

    /**
     * Sets the current slot's value from the item and loads its image into the working view; with
     * nothing selected the value goes to slot 0.
     */
    public void restoreItem(MakeupStudio.MakeupItem item) {

        int slotIndex = toSlotIndex(this.activeItemIndex);
        this.slotValues[slotIndex] = item.index;
        loadAssetItem(item.imagePath);

        this.makeupView.invalidate();
    }

    /**
     * Static, so it acts on the shared working view and on the view stored by the last
     * constructor. Only the working view is cleared; the slot keeps its content until
     * applySelection copies the working view back.
     */
    public static void noneFacePaint() {

        int slotIndex = toSlotIndex(activeItemIndex);
        slotValues[slotIndex] = 0;    //NONE id
        activeItemView.reset();
        makeupView.invalidate();
    }

    /**
     * isEditing decides whether onTouchDown passes presses to the working view.
     */
    public void setEditing(boolean enabled) {

        this.isEditing = enabled;
        if (this.activeItemIndex != -1) {
            this.activeItemView.setSelected(enabled);
        }
        this.makeupView.invalidate();
    }

    /**
     * A percent of 40 gives alpha 102. Nothing changes unless a slot is selected.
     */
    public void setItemOpacity(int modeIndex, int percent) {

        if (this.activeItemIndex != -1) {
            this.activeItemView.setAlpha((int) (255.0d * (((double) percent) / 100.0d)));
        }
        this.makeupView.invalidate();
    }

    // Moves all items and face points from the previous photo matrix to the new one
    public void transformItems(Matrix matrix) {
        try {
            this.activeItemView.transformBounds(this.baseMatrix, matrix);
            this.secondItemView.transformBounds(this.baseMatrix, matrix);
            this.firstItemView.transformBounds(this.baseMatrix, matrix);
            this.thirdItemView.transformBounds(this.baseMatrix, matrix);
            this.fourthItemView.transformBounds(this.baseMatrix, matrix);

            Matrix inverse = new Matrix();
            this.baseMatrix.invert(inverse);
            inverse.mapPoints(this.facePoints);

            matrix.mapPoints(this.facePoints);
            // A copy is kept, so later changes to the caller's matrix don't move the baseline.
            this.baseMatrix = new Matrix(matrix);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    // Draws the items mapped back into photo coordinates
    public void drawItemsInPhotoSpace(Canvas canvas) {
        try {
            Matrix matrix = new Matrix();
            this.makeupView.getPhotoMatrix().invert(matrix);
            // Only the slots draw here; the working view is left out, so edits that aren't applied
            // don't appear.
            if (!this.firstItemView.isEmpty()) {
                this.firstItemView.drawWithMatrix(canvas, matrix);
            }
            if (!this.secondItemView.isEmpty()) {
                this.secondItemView.drawWithMatrix(canvas, matrix);
            }
            if (!this.thirdItemView.isEmpty()) {
                this.thirdItemView.drawWithMatrix(canvas, matrix);
            }
            if (!this.fourthItemView.isEmpty()) {
                this.fourthItemView.drawWithMatrix(canvas, matrix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * faceValues needs at least 110 entries. Points 0 to 3 are midpoints of two pairs, so x values
     * 100 and 120 give 110; points 4 to 7 are copied as they are. startEditing then clears the
     * slots and maps these values into view space.
     */
    public void setFaceLandmarks(float[] faceValues) {
        try {
            facePoints = new float[8];
            facePoints[0] = (faceValues[72] + faceValues[78]) / 2;
            facePoints[1] = (faceValues[73] + faceValues[79]) / 2;
            facePoints[2] = (faceValues[84] + faceValues[90]) / 2;
            facePoints[3] = (faceValues[85] + faceValues[91]) / 2;
            facePoints[4] = faceValues[96];
            facePoints[5] = faceValues[97];
            facePoints[6] = faceValues[108];
            facePoints[7] = faceValues[109];
            startEditing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every press resets the drag state; the working view gets the press only when a slot is
     * selected and editing is on.
     */
    public void onTouchDown(float x, float y) {
        try {
            this.dragPointerIndex = -1;
            this.activePointerIndex = -1;
            this.dragDeltaY = 0;
            this.dragDeltaX = 0;
            if (this.activeItemIndex != -1 && this.isEditing) {
                this.activeItemView.onTouchDown(x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no selection, deltas are measured from touchDownPoint and kept only while
     * activePointerIndex is non-negative; with a selection, the move reaches the working view only
     * in one-finger state.
     */
    public void onTouchMove(float x, float y) {
        try {
            if (this.activeItemIndex == -1) {
                float deltaX = x - this.touchDownPoint.x;
                float deltaY = y - this.touchDownPoint.y;
                if (this.activePointerIndex >= 0) {
                    this.dragDeltaX = deltaX;
                    this.dragDeltaY = deltaY;
                }
            } else if (this.touchState == 1) { //one point is dealing with
                activeItemView.onTouchMove(x, y);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lifting the finger with a slot selected commits the working view's pending transform;
     * otherwise the drag state is cleared.
     */
    public void onTouchUp() {
        try {
            if (this.activeItemIndex == -1) {
                this.dragPointerIndex = -1;
                this.activePointerIndex = -1;
                this.dragDeltaY = 0;
                this.dragDeltaX = 0;
            } else {
                this.activeItemView.commitTransform();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The action is masked with ACTION_MASK to drop the pointer index.
     */
    public void onTouchEvent(MotionEvent motionEvent) {
        // After a second pointer sets state 2, moves stop reaching onTouchMove until the next
        // ACTION_DOWN; ACTION_UP resets the state to 0 after onTouchUp runs.
        try {
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // touchDownPoint is set before onTouchDown, so later move deltas have a base.
                    this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                    onTouchDown(motionEvent.getX(), motionEvent.getY());
                    this.touchState = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp();
                    this.touchState = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.touchState == 1) {
                        onTouchMove(motionEvent.getX(), motionEvent.getY());
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.touchState = 2;//two or ...
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
