package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.prinotra.android.YouFace.NativeFunc;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

/**
 * Lipstick (colour and texture) and blusher drawn over the photo from the face landmarks, in
 * photo coordinates; teeth whitening changes the photo itself. Layer state is static, so the
 * none* calls reach it.
 */
public class DecoLips
{
	/**
	 * Set by every constructor, so the static none* calls always reach the most recent view.
	 */
	private static MakeupView makeupView;

	private static Layer lips = new Layer();
	private static Layer blush = new Layer();

	// Blush placement per pattern ("xyz", "xyz1"..): width, height (of the cheek span), tilt
	private static final float[][] blushShapes = { { 0.45f, 0.32f, 0 }, { 0.55f, 0.28f, 0 }, { 0.5f, 0.25f, 25 }, { 0.35f, 0.3f, 0 } };
	/**
	 * Index into blushShapes, kept in 0..3 by applyBlusher.
	 */
	private static int blushShape = 0;

	/**
	 * Both hold { lips, blush }. savedLayers is taken at enterEdit, subLayers when a sub-mode
	 * starts.
	 */
	private Layer[] savedLayers = null;
	private Layer[] subLayers = null;

	private float[] points = null;
	private Matrix matrix = new Matrix();
	private int mode = -1;
	private boolean editing = false;
	private int dragIndex = -1;

	/**
	 * The pixels of teethRect from the first whitening of the sub-mode. Every strength is applied
	 * to this base, so moving the slider never compounds.
	 */
	private int[] teethBase = null;
	private Rect teethRect = new Rect();
	private int teethValue = 0;
	// The teeth as they were before the first whitening since enterEdit, for its cancel
	private int[] teethEditBase = null;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// One drawn layer (also DecoEyes'): item id, colour, strength and texture.
	static class Layer
	{
		int id = -1;
		int color = 0;
		int value = 50;
		Bitmap texture = null;

		Layer copy()
		{
			Layer l = new Layer();
			l.id = id;
			l.color = color;
			l.value = value;
			l.texture = texture;
			return l;
		}
	}

	public DecoLips(MakeupView makeupView)
	{
		DecoLips.makeupView = makeupView;

		pointPaint.setColor(0xFFFFFFFF);
		pointPaint.setStyle(Paint.Style.STROKE);
		paint.setFilterBitmap(true);
	}

	public void setLandmarks(float[] pts)
	{
		points = pts.clone();
		matrix = makeupView.getPhotoMatrix();
	}

	public void setMatrix(Matrix m)
	{
		matrix = new Matrix(m);
	}

	/**
	 * Starts sub-mode 1 lips, 2 teeth or 3 blush; x is the strength, y the selected item.
	 */
	public Point getControlPoint(int subMode)
	{
		mode = subMode;
		subLayers = new Layer[] { lips.copy(), blush.copy() };
		// Cleared so that the next whitening captures the photo as it is now.
		teethBase = null;
		teethValue = 0;
		if (mode == 2)
			return new Point(teethValue, -1);
		Layer l = mode == 3 ? blush : lips;
		return new Point(l.value, l.id);
	}

	public void setEditEnabled(boolean enabled)
	{
		editing = enabled;
		makeupView.invalidate();
	}

	public void applyItem(MakeupStudio.MakeupItem item)
	{
		// A blusher item keeps the current blush strength.
		if (mode == 3)
			applyBlusher(item.index, item.imagePath, blush.value, item.colorCode, item.blush_pattern);
		else if (mode != 2)
		{
			if ("Color".equals(item.type))
			{
				lips.id = item.index;
				lips.color = item.colorValue;
			}
			else
			{
				// A texture item gives an id only when there is none, because the lips are drawn
				// only with id >= 0.
				if (lips.id < 0)
					lips.id = item.index;
				lips.texture = loadTexture(item.imagePath);
			}
		}
		makeupView.invalidate();
	}

	public void setValue(int mode_index, int value)
	{
		// mode_index is ignored, and the current sub-mode picks the target.
		if (mode == 2)
			whitenTeeth(value);
		else if (mode == 3)
			blush.value = value;
		else
			lips.value = value;
		makeupView.invalidate();
	}

	/** The alpha of a drawn mask, weighted by value percent; the mask bitmap is recycled. */
	static byte[] alphaMask(Bitmap m, int value)
	{
		int w = m.getWidth(), h = m.getHeight();
		int[] px = new int[w * h];
		m.getPixels(px, 0, w, 0, 0, w, h);
		m.recycle();
		byte[] mask = new byte[px.length];
		for (int i = 0; i < px.length; i++)
			mask[i] = (byte) ((px[i] >>> 24) * value / 100);
		return mask;
	}

	public void applyLipColor(int id, int value)
	{
		// A look's zero strength is no lipstick: the next colour picked shows at the default one.
		if (value == 0)
		{
			lips = new Layer();
			return;
		}
		lips.id = id;
		// id must index Helpers.lipstickColors, otherwise this throws.
		lips.color = Helpers.lipstickColors[id];
		lips.value = value;
	}

	/**
	 * Whitens the teeth inside the inner lips (points 60-67) of the photo, from the pixels
	 * found at the first call of the sub-mode.
	 */
	public void whitenTeeth(int value)
	{
		try
		{
			Bitmap bm = makeupView.bitmap;
			if (teethBase == null)
			{
				RectF rf = bounds(60, 67);
				rf.roundOut(teethRect);
				// The rectangle is clipped to the photo. With no overlap nothing is whitened, and
				// teethBase stays null.
				if (!teethRect.intersect(0, 0, bm.getWidth(), bm.getHeight()))
					return;
				teethBase = new int[teethRect.width() * teethRect.height()];
				bm.getPixels(teethBase, 0, teethRect.width(), teethRect.left, teethRect.top, teethRect.width(), teethRect.height());
			}
			int w = teethRect.width(), h = teethRect.height();
			Bitmap m = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(m);
			// Shifts photo coordinates so that the polygon lands inside the mask bitmap.
			c.translate(-teethRect.left, -teethRect.top);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			c.drawPath(polygon(new Path(), 60, 67), p);
			byte[] mask = alphaMask(m, value);

			// A copy, so teethBase keeps the unwhitened pixels.
			int[] px = teethBase.clone();
			NativeFunc.procTeethWhiten(px, mask, px.length);
			setTeeth(px);
			teethValue = value;
			// Only the first base of the edit session is kept here. It survives sub-modes so that
			// exitEdit(false) can restore it.
			if (teethEditBase == null)
				teethEditBase = teethBase;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * colorCode is a colour such as "#FC1919" ("none" or empty keeps the texture's colour);
	 * pattern ("xyz".."xyz3") picks the blush shape.
	 */
	public void applyBlusher(int id, String texPath, int value, String colorCode, String pattern)
	{
		blush.id = id;
		blush.value = value;
		if (texPath != null)
			blush.texture = loadTexture(texPath);
		if (colorCode != null && colorCode.startsWith("#"))
			blush.color = Color.parseColor(colorCode);
		if (pattern != null && pattern.startsWith("xyz"))
			blushShape = AppUtil.clamp(pattern.length() > 3 ? AppUtil.parseInt(pattern.substring(3)) : 0, 0, blushShapes.length - 1);
	}

	public int getLipColor()
	{
		return lips.color != 0 ? lips.color : Color.WHITE;
	}

	public Bitmap getBlusherBitmap()
	{
		return blush.texture;
	}

	public static void noneLips()
	{
		lips = new Layer();
		makeupView.invalidate();
	}

	public static void noneBlush()
	{
		blush = new Layer();
		makeupView.invalidate();
	}

	public void enterEdit()
	{
		savedLayers = new Layer[] { lips.copy(), blush.copy() };
		mode = -1;
		editing = false;
		teethBase = null;
		teethValue = 0;
		teethEditBase = null;
	}

	/**
	 * Cancel puts back the layers and the photo as they were at enterEdit.
	 */
	public void exitEdit(boolean apply)
	{
		if (!apply)
		{
			if (savedLayers != null)
			{
				lips = savedLayers[0];
				blush = savedLayers[1];
			}
			if (teethEditBase != null)
				setTeeth(teethEditBase);
		}
		else if (teethEditBase != null)
			Helpers.nativeSetPhoto(makeupView.bitmap, 2);
		savedLayers = null;
		mode = -1;
		editing = false;
		teethBase = null;
		teethValue = 0;
		teethEditBase = null;
		makeupView.invalidate();
	}

	public void endSubMode(boolean commit)
	{
		if (!commit)
		{
			if (subLayers != null)
			{
				lips = subLayers[0];
				blush = subLayers[1];
			}
			// This restores the teeth of this sub-mode only. teethEditBase stays for the session
			// cancel.
			if (teethBase != null)
				setTeeth(teethBase);
		}
		subLayers = null;
		teethBase = null;
		teethValue = 0;
		mode = -1;
		makeupView.invalidate();
	}

	/** Puts teeth pixels into the photo, its native slot 1 (the photo so far, which Compare and Save reload) and slot 3. */
	private void setTeeth(int[] px)
	{
		Bitmap bm = makeupView.bitmap;
		bm.setPixels(px, 0, teethRect.width(), teethRect.left, teethRect.top, teethRect.width(), teethRect.height());
		Helpers.nativeSetPhoto(bm, 1);
		Helpers.nativeSetPhoto(bm, 3);
	}

	public void release()
	{
		lips = new Layer();
		blush = new Layer();
		teethBase = null;
		teethValue = 0;
	}

	public void draw(Canvas canvas)
	{
		if (points == null)
			return;
		canvas.save();
		canvas.concat(matrix);
		drawToPhoto(canvas);
		if (editing)
			drawPoints(canvas, matrix, points, 48, 68, pointPaint);
		canvas.restore();
	}

	/**
	 * Draws the blush and the lipstick in photo coordinates.
	 */
	public void drawToPhoto(Canvas canvas)
	{
		if (points == null)
			return;
		try
		{
			if (blush.id >= 0)
			{
				// Left cheek from points 2 and 31. Right cheek from points 14 and 35, mirrored.
				drawCheek(canvas, 2, 31, false);
				drawCheek(canvas, 14, 35, true);
			}
			if (lips.id >= 0)
			{
				Path path = polygon(new Path(), 48, 59);
				polygon(path, 60, 67);
				// EVEN_ODD cuts the inner lips (60-67) out of the outer lips (48-59), so the mouth
				// opening stays unpainted.
				path.setFillType(Path.FillType.EVEN_ODD);
				paint.setShader(null);
				paint.setColorFilter(null);
				if (lips.color != 0)
				{
					paint.setColor(lips.color);
					paint.setAlpha(lips.value * 2);
					canvas.drawPath(path, paint);
				}
				if (lips.texture != null)
				{
					RectF r = bounds(48, 59);
					BitmapShader shader = new BitmapShader(lips.texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					Matrix m = new Matrix();
					// Uniform scale to the lip width. The height follows the texture's aspect, and
					// REPEAT tiles the rest.
					m.setScale(r.width() / lips.texture.getWidth(), r.width() / lips.texture.getWidth());
					m.postTranslate(r.left, r.top);
					shader.setLocalMatrix(m);
					paint.setShader(shader);
					// The texture uses value as its alpha, while the colour above uses value*2.
					paint.setAlpha(lips.value);
					canvas.drawPath(path, paint);
					paint.setShader(null);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Cheek centre halfway between a jaw point and a nose-base point; the right cheek is mirrored.
	private void drawCheek(Canvas canvas, int jaw, int nose, boolean mirror)
	{
		float x1 = points[jaw * 2], y1 = points[jaw * 2 + 1];
		float x2 = points[nose * 2], y2 = points[nose * 2 + 1];
		float d = AppUtil.spacing(x1, y1, x2, y2);
		float[] s = blushShapes[blushShape];
		float rx = d * s[0], ry = d * s[1];
		int color = blush.color != 0 ? blush.color : 0xFFFF6F91;

		canvas.save();
		canvas.translate((x1 + x2) / 2, (y1 + y2) / 2);
		// Tilts with the line from point 36 to point 45, so the blush follows the head's roll.
		canvas.rotate(AppUtil.rotation(points[72], points[73], points[90], points[91]));
		if (mirror)
			canvas.scale(-1, 1);
		canvas.rotate(s[2]);
		paint.setColorFilter(null);
		if (blush.texture != null)
		{
			if (blush.color != 0)
				paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
			paint.setAlpha(blush.value * 2);
			canvas.drawBitmap(blush.texture, null, new RectF(-rx, -ry, rx, ry), paint);
			paint.setColorFilter(null);
		}
		else
		{
			// Same RGB with zero alpha, so the colour fades out at rx.
			paint.setShader(new RadialGradient(0, 0, rx, color, color & 0xFFFFFF, Shader.TileMode.CLAMP));
			paint.setAlpha(blush.value * 2);
			// Squashes the circle and its gradient into an ellipse. For example, rx 40 and ry 20
			// scale y by 0.5.
			canvas.scale(1, ry / rx);
			canvas.drawCircle(0, 0, rx, paint);
			paint.setShader(null);
		}
		canvas.restore();
	}

	// Lets the lip points be moved by touch while editing is enabled.
	public void onTouch(MotionEvent event)
	{
		if (!editing || points == null)
			return;
		dragIndex = dragPoint(event, matrix, points, 48, 68,
				AppUtil.spacing(points[96], points[97], points[108], points[109]) / 4, dragIndex);
		makeupView.invalidate();
	}

	// Marks the landmarks from..to-1 that fine-tune lets the user move. DecoEyes shares it.
	static void drawPoints(Canvas canvas, Matrix matrix, float[] points, int from, int to, Paint pointPaint)
	{
		// About 3 screen pixels expressed in photo units. At a scale of 2, r is 1.5.
		float r = 3 / matrix.mapRadius(1);
		pointPaint.setStrokeWidth(r / 2);
		for (int i = from; i < to; i++)
			canvas.drawCircle(points[i * 2], points[i * 2 + 1], r, pointPaint);
	}

	// Moves the landmark nearest to the touch (within radius, among points from..to-1) with the
	// finger; returns the point being dragged, -1 for none. DecoEyes shares it.
	static int dragPoint(MotionEvent event, Matrix matrix, float[] points, int from, int to, float radius, int dragIndex)
	{
		float[] p = { event.getX(), event.getY() };
		Matrix inv = new Matrix();
		matrix.invert(inv);
		// Touches arrive in view coordinates, and the points are in photo coordinates.
		inv.mapPoints(p);
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				dragIndex = -1;
				// Only points strictly closer than radius can be picked, and the nearest one wins.
				float best = radius;
				for (int i = from; i < to; i++)
				{
					float d = AppUtil.spacing(p[0], p[1], points[i * 2], points[i * 2 + 1]);
					if (d < best)
					{
						best = d;
						dragIndex = i;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragIndex >= 0)
				{
					points[dragIndex * 2] = p[0];
					points[dragIndex * 2 + 1] = p[1];
				}
				break;
			case MotionEvent.ACTION_UP:
				dragIndex = -1;
				break;
		}
		return dragIndex;
	}

	// A texture path, or a lip texture key ("abc", "abc1"..) naming the n-th texurethumb image.
	private Bitmap loadTexture(String path)
	{
		try
		{
			if (path.indexOf('/') < 0)
				path = "texurethumb/" + makeupView.context.getAssets().list("texurethumb")[path.length() > 3 ? AppUtil.parseInt(path.substring(3)) : 0];
			return ResMgr.getAssetImage(makeupView.context, path);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private Path polygon(Path path, int from, int to)
	{
		// to is inclusive here, unlike in drawPoints and dragPoint.
		path.moveTo(points[from * 2], points[from * 2 + 1]);
		for (int i = from + 1; i <= to; i++)
			path.lineTo(points[i * 2], points[i * 2 + 1]);
		path.close();
		return path;
	}

	private RectF bounds(int from, int to)
	{
		RectF r = new RectF(points[from * 2], points[from * 2 + 1], points[from * 2], points[from * 2 + 1]);
		for (int i = from + 1; i <= to; i++)
			r.union(points[i * 2], points[i * 2 + 1]);
		return r;
	}
}
