package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.prinotra.android.YouFace.NativeFunc;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;

/**
 * Face edits of edit mode 15, done on the photo itself: 1 smooth, 2 whiten, 3 skin tone,
 * 4 V-line, 5 slim (drag), 6 blemish (tap). The result also goes to native slots 1 (the photo
 * so far, which Compare and Save reload) and 3.
 */
public class BeautyFace
{
	private MakeupView makeupView;

	/**
	 * Landmarks as x, y pairs in photo pixels: 0-16 jaw, 17-26 brows, 36-47 eyes, 48-59 mouth.
	 * points[16] is the chin's x.
	 */
	private float[] points = null;
	private Matrix matrix = new Matrix();
	private int mode = -1;
	private boolean editing = false;
	// Strength per sub-mode, in percent
	private int[] values = { 0, 30, 30, 30, 30, 50, 50 };
	private int skinColor = 0;

	private int[] editPixels = null;
	private int[] subPixels = null;

	private float downX, downY, touchX, touchY;
	private boolean touching = false;
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BeautyFace(MakeupView makeupView)
	{
		this.makeupView = makeupView;

		linePaint.setColor(0xFFFFFFFF);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
	}

	public void setLandmarks(float[] pts)
	{
		// Cloned, so later changes to the caller's array do not move these points.
		points = pts.clone();
		matrix = makeupView.getPhotoMatrix();
	}

	public void setMatrix(Matrix m)
	{
		// Copied, so the caller may change its matrix afterwards.
		matrix = new Matrix(m);
	}

	public void enterEdit()
	{
		matrix = makeupView.getPhotoMatrix();
		// Snapshot that a cancel in exitEdit restores.
		editPixels = pixels();
		mode = -1;
		editing = false;
	}

	public Point getControlPoint(int subMode)
	{
		mode = subMode;
		// apply always starts from this snapshot, so slider moves replace each other instead of
		// adding up.
		subPixels = pixels();
		// Outside 1..6 the control point is (0, 0).
		if (mode < 1 || mode >= values.length)
			return new Point();
		return new Point(values[mode], 0);
	}

	public void setEditEnabled(boolean enabled)
	{
		editing = enabled;
		makeupView.invalidate();
	}

	public void applyItem(MakeupStudio.MakeupItem item)
	{
		skinColor = item.colorValue;
		// In the other sub-modes the colour is only stored.
		if (mode == 3)
			apply();
	}

	public void setValue(int mode_index, int value)
	{
		if (mode < 1 || mode >= values.length)
			return;
		values[mode] = value;
		apply();
	}

	// Redoes the slider edits of the sub-mode from the photo as it was when it started.
	private void apply()
	{
		// Needs landmarks and an open sub-mode. Slim and blemish work by touch instead.
		if (points == null || subPixels == null || mode == 5 || mode == 6)
			return;
		try
		{
			Bitmap bm = makeupView.bitmap;
			int w = bm.getWidth(), h = bm.getHeight();
			int v = values[mode];
			int[] px = subPixels.clone();
			if (mode == 1 || mode == 2)
				NativeFunc.procFaceSkin(px, faceMask(w, h, v), w, h, mode);
			else if (mode == 3)
			{
				// 0 means no tone has been picked, so nothing changes.
				if (skinColor == 0)
					return;
				// Half strength: a value of 30 weighs the tone at 15 percent.
				byte[] mask = faceMask(w, h, v / 2);
				for (int i = 0; i < px.length; i++)
					px[i] = blend(px[i], skinColor, (mask[i] & 0xFF) / 255f);
			}
			else if (mode == 4)
			{
				// Pulls the lower jaw on both sides toward the chin line
				int[] p1 = new int[20], p2 = new int[20];
				// Example: value 30 gives k 0.045, so each jaw point moves 4.5 percent of its
				// horizontal distance toward the chin's x. The y values stay the same.
				float k = v * 0.15f / 100;
				int n = 0;
				for (int i : new int[] { 3, 4, 5, 6, 7, 9, 10, 11, 12, 13 })
				{
					p1[n] = (int) points[i * 2];
					p1[n + 1] = (int) points[i * 2 + 1];
					p2[n] = (int) (points[i * 2] + (points[16] - points[i * 2]) * k);
					p2[n + 1] = p1[n + 1];
					n += 2;
				}
				// Ten point pairs; slim passes 1 for its single pair.
				NativeFunc.imageWarpFilter(px, w, h, p1, p2, 10);
			}
			setPixels(px);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static int blend(int c, int t, float a)
	{
		// Each channel is c*(1-a) + t*a, and c's alpha is kept. Red 200 over 100 at a = 0.5 gives
		// 150.
		int r = (int) (((c >> 16) & 0xFF) * (1 - a) + ((t >> 16) & 0xFF) * a);
		int g = (int) (((c >> 8) & 0xFF) * (1 - a) + ((t >> 8) & 0xFF) * a);
		int b = (int) ((c & 0xFF) * (1 - a) + (t & 0xFF) * a);
		return (c & 0xFF000000) | (r << 16) | (g << 8) | b;
	}

	/**
	 * Skin of the face: the jaw line closed over the forehead, less the eyes, brows and mouth,
	 * feathered; weight = strength percent.
	 */
	private byte[] faceMask(int w, int h, int value)
	{
		Bitmap m = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(m);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		float faceW = AppUtil.spacing(points[0], points[1], points[32], points[33]);
		// The feather is 4 percent of the face width, for example 16 pixels on a 400-pixel face.
		p.setMaskFilter(new BlurMaskFilter(faceW * 0.04f, BlurMaskFilter.Blur.NORMAL));
		// forehead: the brows raised by a third of the nose-bridge-to-chin height
		float ux = (points[54] - points[16]) / 3, uy = (points[55] - points[17]) / 3;
		// The jaw line stays open and the brows follow from 26 back to 17, so the outline does not
		// cross itself.
		Path face = polygon(new Path(), 0, 16);
		for (int i = 26; i >= 17; i--)
			face.lineTo(points[i * 2] + ux, points[i * 2 + 1] + uy);
		face.close();
		c.drawPath(face, p);
		// From here on the paint clears: eyes and mouth are filled, and the brows are stroked at 5
		// percent of the face width.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawPath(polygon(polygon(polygon(new Path(), 36, 41), 42, 47), 48, 59), p);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(faceW * 0.05f);
		c.drawPath(polygon(polygon(new Path(), 17, 21), 22, 26), p);
		return DecoLips.alphaMask(m, value);
	}

	public void onTouch(MotionEvent event)
	{
		if (mode != 5 && mode != 6)
			return;
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				downX = touchX;
				downY = touchY;
				touching = true;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger cancels the stroke.
				touching = false;
				break;
			case MotionEvent.ACTION_UP:
				if (touching)
				{
					// Drags shorter than 10 screen pixels do nothing.
					if (mode == 5 && AppUtil.spacing(downX, downY, touchX, touchY) >= 10)
						slim();
					else if (mode == 6)
						heal();
				}
				touching = false;
				break;
		}
		makeupView.invalidate();
	}

	private float[] toPhoto(float... p)
	{
		Matrix inv = new Matrix();
		matrix.invert(inv);
		// Maps screen to photo pixels. mapPoints works in place, so the same array is returned.
		inv.mapPoints(p);
		return p;
	}

	// Pushes the photo from the touch-down point toward the release point.
	private void slim()
	{
		try
		{
			Bitmap bm = makeupView.bitmap;
			float[] p = toPhoto(downX, downY, touchX, touchY);
			// Slim starts from the current pixels, so successive drags add up.
			int[] px = pixels();
			NativeFunc.imageWarpFilter(px, bm.getWidth(), bm.getHeight(), new int[] { (int) p[0], (int) p[1] }, new int[] { (int) p[2], (int) p[3] }, 1);
			setPixels(px);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Covers a round spot at the tap with the skin colour around it.
	private void heal()
	{
		try
		{
			float[] p = toPhoto(touchX, touchY);
			// At least 3 pixels. Example: a face 400 pixels wide at value 50 gives radius 40.
			int r = Math.max(3, (int) brushRadius());
			int size = r * 2;
			Bitmap spot = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setMaskFilter(new BlurMaskFilter(r / 3f, BlurMaskFilter.Blur.NORMAL));
			// A circle of two thirds r, blurred by r/3, stays inside the 2r square.
			new Canvas(spot).drawCircle(r, r, r * 2 / 3f, paint);
			int[] px = new int[size * size];
			spot.getPixels(px, 0, size, 0, 0, size, size);
			NativeFunc.procHealColor(px, size, size, (int) p[0] - r, (int) p[1] - r, size, size);
			spot.setPixels(px, 0, size, 0, 0, size, size);
			new Canvas(makeupView.bitmap).drawBitmap(spot, (int) p[0] - r, (int) p[1] - r, null);
			spot.recycle();
			// This path skips setPixels, so it updates the native slots itself.
			Helpers.nativeSetPhoto(makeupView.bitmap, 1);
			Helpers.nativeSetPhoto(makeupView.bitmap, 3);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Brush radius in photo pixels: up to a fifth of the face width.
	private float brushRadius()
	{
		return AppUtil.spacing(points[0], points[1], points[32], points[33]) * values[mode] / 500f;
	}

	/**
	 * Shows the drag of slim mode, the brush of blemish mode and, while editing is enabled, the
	 * face outline.
	 */
	public void draw(Canvas canvas)
	{
		if (points == null)
			return;
		if (touching && mode == 5)
		{
			canvas.drawLine(downX, downY, touchX, touchY, linePaint);
			canvas.drawCircle(touchX, touchY, 10, linePaint);
		}
		else if (touching && mode == 6)
			canvas.drawCircle(touchX, touchY, matrix.mapRadius(brushRadius()), linePaint);
		if (editing)
		{
			Path path = new Path();
			// Built in photo pixels, then mapped to the screen.
			polygon(path, 0, 16).transform(matrix);
			canvas.drawPath(path, linePaint);
		}
	}

	public void endSubMode(boolean commit)
	{
		// A cancel puts back the photo as it was when the sub-mode opened.
		if (!commit && subPixels != null)
			setPixels(subPixels);
		subPixels = null;
		mode = -1;
		makeupView.invalidate();
	}

	/**
	 * Apply hands the photo to native slots 3 and 2 (the commit targets); cancel puts back the
	 * photo as it was at enterEdit.
	 */
	public void exitEdit(boolean apply)
	{
		if (!apply && editPixels != null)
			setPixels(editPixels);
		else if (apply)
		{
			Helpers.nativeSetPhoto(makeupView.bitmap, 3);
			Helpers.nativeSetPhoto(makeupView.bitmap, 2);
		}
		editPixels = null;
		subPixels = null;
		mode = -1;
		editing = false;
		touching = false;
		makeupView.invalidate();
	}

	private int[] pixels()
	{
		Bitmap bm = makeupView.bitmap;
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		return px;
	}

	private void setPixels(int[] px)
	{
		Bitmap bm = makeupView.bitmap;
		bm.setPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		Helpers.nativeSetPhoto(bm, 1);
		Helpers.nativeSetPhoto(bm, 3);
		makeupView.invalidate();
	}

	private Path polygon(Path path, int from, int to)
	{
		path.moveTo(points[from * 2], points[from * 2 + 1]);
		for (int i = from + 1; i <= to; i++)
			path.lineTo(points[i * 2], points[i * 2 + 1]);
		// Only the jaw, 0 to 16, stays open, so faceMask can continue the path from it.
		if (to != 16)
			path.close();
		return path;
	}
}
