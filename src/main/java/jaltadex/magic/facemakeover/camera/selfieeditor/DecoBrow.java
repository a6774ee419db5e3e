/*
 * Adds an eyebrow layer to a face photo: a brow image placed as a left item and a mirrored right
 * item, drawn over two mask items that cover the original brows. setLandmarks copies ten brow
 * points out of the face landmarks, derives a rectangle around each brow and converts the points
 * to view coordinates through the photo matrix. alignBrows fits an image between two landmark
 * points on each side; loadBrowImage and buildMasks both rely on it. saveState takes a snapshot
 * before an edit session, and restoreState either keeps the edits or copies the snapshot back.
 * onMatrixChanged keeps items and points in step whenever the photo matrix changes. The view, both
 * mask items and several values are static, so every instance shares them.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.example.opencvtest.MyApplication;
import com.prinotra.android.YouFace.NativeFunc;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

public class DecoBrow
{
	/**
	 * Static because the static methods buildMasks and noneBrow need the view; each new instance
	 * replaces it for all instances.
	 */
	private static MakeupView makeupView;

	private Paint strokePaint;
	private float minRadius;
	private float maxRadius;
	private PointF touchDownPoint = new PointF();
	/**
	 * 0 means idle, 1 means a one-finger drag is live, and 2 means a second pointer went down, so
	 * moves are ignored until the next ACTION_DOWN.
	 */
	private int touchState = 0;

	public static float brushRadius = 10.0f;
	/**
	 * Built in the coordinates of the landmarks as given to setLandmarks, and not converted later,
	 * so applyHealColor gets them in those units.
	 */
	public static Rect leftBrowRect;
	public static Rect rightBrowRect;
	/**
	 * Static copy of the ten brow landmarks, so the static buildMasks can place masks on the
	 * unedited positions even after browPoints moves.
	 */
	public static float[] browPointsOrig = null;
	public float[] browPoints = null;

	private static ItemView leftBrowItem = new ItemView();
	private static ItemView rightBrowItem = new ItemView();

	private static ItemView leftMaskItem = new ItemView();
	private static ItemView rightMaskItem = new ItemView();

	/**
	 * Set through getSliderPoint and saveState: 1 makes an option pick change the pattern, 2 makes
	 * it change the colour, and 3 makes the slider drive mask alpha; -1 means no session.
	 */
	private int mode = -1;
	/**
	 * Kept in 0..200 rather than 0..255; the slider maps 100 percent to 200.
	 */
	private static int maskAlpha = 0;
	private int browAlpha = 125;
	private static int colorIndex = -1;
	private int browType = -1;

	private ItemView savedLeftItem = new ItemView();
	private ItemView savedRightItem = new ItemView();
	/**
	 * Holds, in order, browType, colorIndex, browAlpha and maskAlpha for restoreState to put back
	 * on cancel.
	 */
	private int[] savedParams = new int[4];

	private boolean editing = false;
	private boolean ready = true;
	private float scaledRadius = 5.0f;
	private int pendingIndex = -1;
	private Matrix baseMatrix = null;

	public DecoBrow(final MakeupView makeupView)
	{
		DecoBrow.makeupView = makeupView;
		
		setupViews();
	}

	public void setupViews()
	{
		touchState = 0;

		minRadius = AppUtil.dp2Px(3.0f);
		maxRadius = AppUtil.dp2Px(10.0f);
		// Overwrites the static default of 10 with a 7 dp value; the scaled radius is later
		// clamped between 3 dp and 10 dp.
		brushRadius = AppUtil.dp2Px(7.0f);
		leftBrowItem.setButtonVisibility(false, true, true);
		leftBrowItem.setHandleFlags(true, false, true);
		leftBrowItem.setAlpha(browAlpha);
		rightBrowItem.setButtonVisibility(false, true, true);
		rightBrowItem.setHandleFlags(true, false, true);
		rightBrowItem.setAlpha(browAlpha);
		
		leftMaskItem.setButtonVisibility(false, false, false);
		leftMaskItem.setAlpha(maskAlpha);
		rightMaskItem.setButtonVisibility(false, false, false);
		rightMaskItem.setAlpha(maskAlpha);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(0xFFFFFFFF);
		strokePaint.setStrokeWidth(2.0f);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void reset()
	{
		browAlpha = 125;
		browType = -1;
		colorIndex = -1;
		leftBrowItem.clearBitmap();
		leftBrowItem.setAlpha(browAlpha);
		rightBrowItem.clearBitmap();
		rightBrowItem.setAlpha(browAlpha);

		maskAlpha = 0;
		leftMaskItem.setAlpha(maskAlpha);
		rightMaskItem.setAlpha(maskAlpha);
	}

	public void draw(Canvas canvas)
	{
		try
		{
			// Only the left item of each pair is checked, because the two sides are always filled
			// together. Masks are drawn first so the brows paint over the skin that covers the old
			// ones.
			if (!leftMaskItem.isEmpty())
			{
				leftMaskItem.drawItem(canvas);
				rightMaskItem.drawItem(canvas);
			}
			if (!leftBrowItem.isEmpty())
			{
				leftBrowItem.drawItem(canvas);
				rightBrowItem.drawItem(canvas);
			}

			if (editing)
				drawOverlay(canvas);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static void alignBrows(Bitmap bitmap, float[] points, ItemView leftItem, ItemView rightItem)
	{
		try{
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			Matrix m = new Matrix();
			makeupView.getPhotoMatrix().invert(m);
			// Maps the caller's array in place into photo coordinates. The final mapPoints at the
			// end converts it back for the caller.
			m.mapPoints(points);

			if (leftItem != null)
			{
				// These two x,y pairs are used as positions within the brow bitmap: the right edge
				// adds the scaled rest of the width, w - 222. They are matched to brow landmarks 1
				// and 4, which sit at floats 2,3 and 8,9.
				float[] anchorPts = { 66, 43, 222, 75 };
				// Scale is landmark distance over anchor distance. The anchor distance is about
				// 159.25, so landmarks 318.5 apart give a scale of 2, with left = x1 - 132 and top
				// = y1 - 86.
				float scale = AppUtil.spacing(points[2], points[3], points[8], points[9])
						/ AppUtil.spacing(anchorPts[0], anchorPts[1], anchorPts[2], anchorPts[3]);
				float left = points[2] - scale * anchorPts[0];
				float right = points[8] + scale * (w - anchorPts[2]);
				float top = points[3] - scale * anchorPts[1];
				float bottom = points[9] + scale * (h - anchorPts[3]);
				// The item is turned by the landmark segment's angle minus the anchor segment's
				// angle, both taken from AppUtil.rotation.
				float angle = AppUtil.rotation(points[2], points[3], points[8], points[9])
						- AppUtil.rotation(anchorPts[0], anchorPts[1], anchorPts[2], anchorPts[3]);

				float[] pts = { left, top, right, bottom };
				makeupView.getPhotoMatrix().mapPoints(pts);
				leftItem.setBounds(pts[0], pts[1], pts[2], pts[3]);
				leftItem.setRotation(angle);
			}

			if (rightItem != null)
			{
				// Anchors for the mirrored image, matched to landmarks 5 and 8, which sit at
				// floats 10,11 and 16,17.
				float[] anchorPts = { 33, 67, 186, 44 };
				float scale = AppUtil.spacing(points[10], points[11], points[16], points[17])
						/ AppUtil.spacing(anchorPts[0], anchorPts[1], anchorPts[2], anchorPts[3]);
				float left = points[10] - scale * anchorPts[0];
				float right = points[16] + scale * (w - anchorPts[2]);
				float top = points[11] - scale * anchorPts[1];
				float bottom = points[17] + scale * (h - anchorPts[3]);
				float angle = AppUtil.rotation(points[10], points[11], points[16], points[17])
						- AppUtil.rotation(anchorPts[0], anchorPts[1], anchorPts[2], anchorPts[3]);

				float[] pts = { left, top, right, bottom };
				makeupView.getPhotoMatrix().mapPoints(pts);
				rightItem.setBounds(pts[0], pts[1], pts[2], pts[3]);
				rightItem.setRotation(angle);
			}

			// Align brow size
			if (leftItem != null && rightItem != null)
			{
				// Both brows get one height between their average and the smaller one: heights 40
				// and 60 give an average of 50, then (50 + 40) / 2 = 45.
				float centralSize = ((leftItem.getDisplayHeight() + rightItem
						.getDisplayHeight()) / 2);
				float shrinkSize = (centralSize + Math.min(
						leftItem.getDisplayHeight(), rightItem.getDisplayHeight())) / 2;
				leftItem.shrinkVertically(shrinkSize);
				rightItem.shrinkVertically(shrinkSize);
			}
			else if (leftItem != null)
				leftItem.shrinkVertically(rightBrowItem
						.getDisplayHeight());
			else if (rightItem != null)
				rightItem.shrinkVertically(leftBrowItem
						.getDisplayHeight());

			// Map the points back to view coordinates
			makeupView.getPhotoMatrix().mapPoints(points);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public void loadBrowImage(String path, int alpha)
	{
		try
		{
			Bitmap bitmap = ResMgr.getAssetImage(MyApplication.getContext(), path);
			Log.e("DecoBrow bitmapPath:", "" + bitmap);

			// Only the first load positions the brows. Later loads swap the bitmap but keep any
			// move, scale or rotation the user made.
			if (leftBrowItem.isEmpty())
				alignBrows(bitmap, browPoints, leftBrowItem, rightBrowItem);
			leftBrowItem.setBitmap(bitmap, false);
			rightBrowItem.setBitmap(BitmapHelper.getFlipBitmap(bitmap, 1), false);

			// Pass a negative alpha to keep the current brow alpha. Any load sets mask alpha to
			// 200, the full value of its range.
			if (alpha >= 0){
				browAlpha = alpha;
				leftBrowItem.setAlpha(browAlpha);
				rightBrowItem.setAlpha(browAlpha);
			}
			
			maskAlpha = 200;
			leftMaskItem.setAlpha(maskAlpha);
			rightMaskItem.setAlpha(maskAlpha);

			if (leftMaskItem.isEmpty())
				buildMasks();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the slider's start values: x is a percent, and y is the current pattern or colour
	 * index, but is left at 0 in mode 3. For example, browAlpha 125 gives (int)(125 / 255 * 100) =
	 * 49.
	 */
	public Point getSliderPoint(int mode)
	{
		Point startPoint = new Point();

		leftBrowItem.setSelected(false);
		rightBrowItem.setSelected(false);
		
		this.mode = mode;
		if (this.mode == 3)
			startPoint.x = (int) (maskAlpha / 200.0f * 100.0);
		else
		{
			startPoint.x = (int) (browAlpha / 255.0 * 100);
			if (this.mode == 1)
				startPoint.y = browType;
			else
				startPoint.y = colorIndex;
		}
		
		return startPoint;
	}
	
	public void updateBaseMatrix()
	{
		try{
			// Copies the photo matrix so onMatrixChanged can later undo it. Both point arrays go
			// from landmark coordinates to view coordinates here.
			baseMatrix = new Matrix(makeupView.getPhotoMatrix());
			
			leftBrowItem.clearBitmap();
			rightBrowItem.clearBitmap();
			
			baseMatrix.mapPoints(browPoints);
			baseMatrix.mapPoints(browPointsOrig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveState()
	{
		try
		{
			ready = false;
			editing = false;

			// Needs baseMatrix, which updateBaseMatrix sets, so setLandmarks must run first;
			// otherwise the exception is caught before the snapshot is taken.
			scaledRadius = AppUtil.clamp(baseMatrix.mapRadius(brushRadius), minRadius, maxRadius);
			mode = 1;
			touchState = 0;

			// The snapshot is deep here, while restoreState copies back with copyFrom.
			savedLeftItem.copyFromDeep(leftBrowItem);
			savedRightItem.copyFromDeep(rightBrowItem);
			savedParams[0] = browType;
			savedParams[1] = colorIndex;
			savedParams[2] = browAlpha;
			savedParams[3] = maskAlpha;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void onEditChanged(boolean commit)
	{
	}

	public void restoreState(boolean commited)
	{
		try
		{
			// On commit the live items are kept and the snapshot copies are freed.
			if (commited)
			{
				savedLeftItem.clearBitmap();
				savedRightItem.clearBitmap();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		// Only the cancel path copies back from the snapshot; both reset the mode to -1.
		if (!commited)
		{
			leftBrowItem.copyFrom(savedLeftItem);
			rightBrowItem.copyFrom(savedRightItem);

			browType = savedParams[0];
			colorIndex = savedParams[1];
			browAlpha = savedParams[2];
			maskAlpha = savedParams[3];
			leftMaskItem.setAlpha(maskAlpha);
			rightMaskItem.setAlpha(maskAlpha);
		}

		ready = true;
		editing = false;
		mode = -1;
	}

	public Bitmap getBrowBitmap()
	{
		return leftBrowItem.getBitmap();
	}

	public void applyBrow(String path, int category, int index, int alpha, int alphaMask)
	{
		// The percent becomes 0..255: 50 gives (int)127.5 = 127. It is stored before
		// loadBrowImage, which applies it to both items.
		int brAlpha = (int) (alpha / 100.0 * 255.0);
		try
		{
			browAlpha = brAlpha;
			browType = category;

			loadBrowImage(path, browAlpha);

			if (index >= 0)
			{
				colorIndex = index;
				// The index goes straight into Helpers.browColors, so it must be a valid position
				// in that array.
				int color = Helpers.browColors[colorIndex];
				leftBrowItem.setTint(color, false);
				rightBrowItem.setTint(color, false);
			}
			if (alphaMask >= 0)
			{
				// This overrides the 200 that loadBrowImage just set: 50 percent gives 100.
				maskAlpha = (int) (alphaMask / 100.0 * 200.0);
				leftMaskItem.setAlpha(maskAlpha);
				rightMaskItem.setAlpha(maskAlpha);

				if (leftMaskItem.isEmpty())
					buildMasks();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void noneBrow()
	{
		// Leaves a faint mask at alpha 10 and clears both brow bitmaps. browType is kept, and only
		// colorIndex is reset.
		maskAlpha = 10;
		leftMaskItem.setAlpha(maskAlpha);
		rightMaskItem.setAlpha(maskAlpha);
		if (leftMaskItem.isEmpty())
			buildMasks();
		
		colorIndex = -1;
		leftBrowItem.clearBitmap();
		rightBrowItem.clearBitmap();
		makeupView.invalidate();
	}

	public void onOptionSelected(final MakeupStudio.MakeupItem item)
	{
		if (mode == 1)
		{
			// A pattern pick keeps the current brow alpha by passing -1.
			browType = item.index;
			loadBrowImage(item.imagePath, -1);
			int currentAlphaPercent = (int) (browAlpha / 255.0 * 100);
		}
		else if (mode == 2)
		{
			// A colour can only be applied after a pattern has loaded a bitmap to tint.
			if (leftBrowItem.isEmpty())
				Toast.makeText(makeupView.context, "Please choose a pattern!", Toast.LENGTH_LONG).show();
			else
			{
				colorIndex = item.index;
				int color = Helpers.browColors[colorIndex];
				leftBrowItem.setTint(color, false);
				rightBrowItem.setTint(color, false);
			}
		}

		makeupView.invalidate();
	}

	public void setVisible(boolean visible)
	{
		editing = visible;
		if (!leftBrowItem.isEmpty())
		{
			leftBrowItem.setSelected(visible);
			rightBrowItem.setSelected(visible);
		}
		// On first launch, mode 3 selects the mask items. Any other mode selects the brow items
		// even when they are empty.
		if (MakeupStudio.isFirstLaunch){
			if (mode == 3){
				leftMaskItem.setSelected(visible);
				rightMaskItem.setSelected(visible);
			}
			else{
				leftBrowItem.setSelected(visible);
				rightBrowItem.setSelected(visible);
			}
		}
			
		makeupView.invalidate();
	}

	public void onProgressChanged(int id, int percent)
	{
		if (mode == 3)
		{
			// Mode 3 maps the percent to 0..200. Masks that are still missing are built on a
			// background task with a loading indicator.
			maskAlpha = (int) (percent / 100.0 * 200.0);
			leftMaskItem.setAlpha(maskAlpha);
			rightMaskItem.setAlpha(maskAlpha);
			if (leftMaskItem.isEmpty())
				buildMasksAsync();
		}
		else if (leftBrowItem.isEmpty())
			Toast.makeText(makeupView.context, "Please choose a Eyebrow!", Toast.LENGTH_LONG).show();
		else
		{
			// The brow alpha is the percent over 0..255, so 100 gives 255.
			browAlpha = (int) (percent / 100.0 * 255.0);
			leftBrowItem.setAlpha(browAlpha);
			rightBrowItem.setAlpha(browAlpha);
		}
			
		makeupView.invalidate();
	}

	public void onMatrixChanged(Matrix newMatrix)
	{
		try {
			Matrix m = new Matrix();

			scaledRadius = AppUtil.clamp(newMatrix.mapRadius(brushRadius), minRadius, maxRadius);

			// Each item goes from the old matrix to the new one. The snapshot items move too, so a
			// cancel restores them in current view coordinates.
			leftBrowItem.transformBounds(baseMatrix, newMatrix);
			rightBrowItem.transformBounds(baseMatrix, newMatrix);

			savedLeftItem.transformBounds(baseMatrix, newMatrix);
			savedRightItem.transformBounds(baseMatrix, newMatrix);
			leftMaskItem.transformBounds(baseMatrix, newMatrix);
			rightMaskItem.transformBounds(baseMatrix, newMatrix);

			// The points are first taken back to photo coordinates through the inverse of the old
			// matrix, then forward through the new one. baseMatrix is replaced last because both
			// steps need the old value.
			baseMatrix.invert(m);
			m.mapPoints(browPoints);
			m.mapPoints(browPointsOrig);

			newMatrix.mapPoints(browPoints);
			newMatrix.mapPoints(browPointsOrig);

			baseMatrix = new Matrix(newMatrix);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void drawPreview(Canvas canvas)
	{
		try
		{
			Matrix oldMatrix = new Matrix();
			// The inverse photo matrix draws the brows in photo pixel coordinates, for a canvas
			// the size of the photo rather than the view.
			makeupView.getPhotoMatrix().invert(oldMatrix);

			if (!leftBrowItem.isEmpty())
			{
				leftBrowItem.drawWithMatrix(canvas, oldMatrix);
				rightBrowItem.drawWithMatrix(canvas, oldMatrix);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setLandmarks(float pts[])
	{
		try
		{
			int i, j;
			float minx, miny, maxx, maxy;
			// Eyebrow part
			browPoints = new float[20];
			j = 0;
			// pts holds x,y pairs. Landmarks 17 to 26 become ten brow points in 20 floats, so pts
			// needs at least 54 floats.
			for (i = 17; i <= 26; i++)
			{
				browPoints[j * 2] = pts[i * 2];
				browPoints[j * 2 + 1] = pts[i * 2 + 1];
				j++;
			}
	
			browPointsOrig = new float[browPoints.length];
			for (i = 0; i < browPoints.length; i++)
				browPointsOrig[i] = browPoints[i];
	
			minx = maxx = browPoints[0];
			miny = maxy = browPoints[1];
	
			// The first five points, 0 to 4, form the left brow; point 0 seeds the min and max, so
			// the loop starts at 1.
			for (i = 1; i < 5; i++)
			{
				minx = Math.min(minx, browPoints[i * 2]);
				maxx = Math.max(maxx, browPoints[i * 2]);
	
				miny = Math.min(miny, browPoints[i * 2 + 1]);
				maxy = Math.max(maxy, browPoints[i * 2 + 1]);
			}
	
			// The box grows by half the brow height: miny 100 and maxy 120 give delta 10, a top of
			// 80 and a bottom of 130. The right edge also grows by 10.
			int delta = (int) ((maxy - miny) / 2);
	
			leftBrowRect = new Rect((int) minx, (int) miny - delta * 2,
					(int) maxx + delta, (int) maxy + delta);
	
			minx = maxx = browPoints[10];
			miny = maxy = browPoints[11];
	
			for (i = 6; i < 10; i++)
			{
				minx = Math.min(minx, browPoints[i * 2]);
				maxx = Math.max(maxx, browPoints[i * 2]);
	
				miny = Math.min(miny, browPoints[i * 2 + 1]);
				maxy = Math.max(maxy, browPoints[i * 2 + 1]);
			}
	
			delta = (int) ((maxy - miny) / 2);
			// The right brow grows on its left side instead of its right, mirroring the left box.
			rightBrowRect = new Rect((int) minx - delta, (int) miny - delta * 2,
					(int) maxx, (int) maxy + delta);
		
			updateBaseMatrix();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void drawOverlay(Canvas canvas)
	{
	}

	public static void buildMasks()
	{
		try
		{
			Bitmap bitmap = ResMgr.getAssetImage(MyApplication.getContext(), "eyebrowMask/eye_mask.png");

			// Left brow mask
			alignBrows(bitmap, browPointsOrig, leftMaskItem, rightMaskItem);

			int[] offsets = new int[2];
			Matrix m = new Matrix();
			makeupView.getPhotoMatrix().invert(m);

			// The mask's display size, taken back through the inverse photo matrix, gives a bitmap
			// sized in photo pixels.
			int h = (int) m.mapRadius(leftMaskItem.getDisplayHeight());
			Bitmap eyebrowMask = Bitmap.createBitmap((int) m.mapRadius(leftMaskItem.getDisplayWidth()), h, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(eyebrowMask);
			cv.drawColor(0, PorterDuff.Mode.CLEAR);

			Paint paint = new Paint();
			paint.setFilterBitmap(true);

			cv.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()),
					new Rect(0, 0, eyebrowMask.getWidth(), eyebrowMask.getHeight()),
					paint);

			// The blur radius is a sixth of the height by integer division: h = 50 gives 8.
			float radius = (float) (h / 6);
			Paint blurPaint = new Paint();
			blurPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
			// extractAlpha writes into offsets where the blurred result must be drawn, since the
			// blur spreads past the bitmap's edges.
			Bitmap extractAlpha = eyebrowMask.extractAlpha(blurPaint, offsets);

			paint.setColor(0xFFFFFFFF);
			cv.drawColor(0, PorterDuff.Mode.CLEAR);
			// The canvas is cleared and only the blurred alpha is drawn back, in white, giving a
			// mask with soft edges.
			cv.drawBitmap(extractAlpha, offsets[0], offsets[1], paint);

			extractAlpha.recycle();

			// Skin heal
			applyHealColor(eyebrowMask, leftBrowRect.left, leftBrowRect.top, leftBrowRect.width(), leftBrowRect.height());
			leftMaskItem.setBitmap(eyebrowMask, false);

			// Right brow mask
			bitmap = BitmapHelper.getFlipBitmap(bitmap, 1);

			h = (int) m.mapRadius(rightMaskItem.getDisplayHeight());
			eyebrowMask = Bitmap.createBitmap((int) m.mapRadius(rightMaskItem.getDisplayWidth()), h, Bitmap.Config.ARGB_8888);
			cv = new Canvas(eyebrowMask);
			cv.drawColor(0, PorterDuff.Mode.CLEAR);

			paint = new Paint();
			paint.setFilterBitmap(true);

			cv.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new Rect(0, 0, eyebrowMask.getWidth(), eyebrowMask.getHeight()),
					paint);

			radius = (float) (h / 6);
			blurPaint = new Paint();
			blurPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
			extractAlpha = eyebrowMask.extractAlpha(blurPaint, offsets);

			paint.setColor(0xFFFFFFFF);
			cv.drawColor(0, PorterDuff.Mode.CLEAR);
			cv.drawBitmap(extractAlpha, offsets[0], offsets[1], paint);

			extractAlpha.recycle();

			// Skin heal
			applyHealColor(eyebrowMask, rightBrowRect.left, rightBrowRect.top, rightBrowRect.width(), rightBrowRect.height());
			rightMaskItem.setBitmap(eyebrowMask, false);

			bitmap.recycle();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void buildMasksAsync()
	{
		new BrowMaskTask(this).execute();
	}

	public static void applyHealColor(Bitmap bitmap, int left, int top, int w, int h)
	{
		try
		{
			// Reads every pixel as packed ARGB ints with a row stride of the width. The native
			// call edits them using the given region, and the result is written back, so the
			// bitmap must be mutable.
			int size = bitmap.getWidth() * bitmap.getHeight();
			int[] buff = new int[size];
			bitmap.getPixels(buff, 0, bitmap.getWidth(),
					0, 0, bitmap.getWidth(), bitmap.getHeight());
			NativeFunc.procHealColor(buff, bitmap.getWidth(), bitmap.getHeight(),
					left, top, w, h);
			bitmap.setPixels(buff, 0, bitmap.getWidth(),
					0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs the static buildMasks off the UI thread, with a loading indicator shown before it
	 * starts and hidden when it finishes.
	 */
	class BrowMaskTask extends AsyncTask<Void, Void, Boolean>
	{
		DecoBrow owner = null;

		BrowMaskTask(DecoBrow decoBrow)
		{
			owner = decoBrow;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			AppUtil.showLoading(makeupView.context);
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			buildMasks();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			finishMasks(result);
		}

		/**
		 * Called from onPostExecute, so it runs on the UI thread, where the loading indicator is
		 * hidden and the view redrawn.
		 */
		protected void finishMasks(Boolean result)
		{
			super.onPostExecute(result);

			AppUtil.hideLoading();

			makeupView.invalidate();
		}
	}

	public void onTouchDown(float x, float y)
	{
		try
		{
			// Touches start a transform only in an edit session. The right brow is tried only when
			// the left one is neither hit nor locked, so a single touch moves at most one brow.
			if (editing)
			{
				leftBrowItem.onTouchDown(x, y);
				if (!leftBrowItem.isTouched() && !leftBrowItem.isLocked())
					rightBrowItem.onTouchDown(x, y);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onTouchMove(float x, float y)
	{
		try{
			// Moves go to both items without an editing check; each item acts only on its own
			// touch state.
			leftBrowItem.onTouchMove(x, y);
			rightBrowItem.onTouchMove(x, y);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onTouchUp()
	{
		try{
			// Ends any pending transform on both brows.
			leftBrowItem.commitTransform();
			rightBrowItem.commitTransform();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void handleTouch(MotionEvent event)
	{
		try
		{
			// The pointer index is masked off so multi-touch events match the plain action
			// constants.
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
					touchDownPoint.set(event.getX(), event.getY());
					onTouchDown(event.getX(), event.getY());
					touchState = 1;
					break;
				case MotionEvent.ACTION_UP:
					onTouchUp();
					touchState = 0;
					break;
				// A second finger ends the single-finger drag. ACTION_POINTER_UP is not handled,
				// so moves stay ignored until ACTION_UP.
				case MotionEvent.ACTION_POINTER_DOWN:
					touchState = 2;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchState == 1)
						onTouchMove(event.getX(), event.getY());
					break;
			}

			// Every event triggers a redraw, even events that changed nothing.
			makeupView.invalidate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	
}
