package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

/**
 * Eye makeup in five layers (1 eyeline, 2 eyelash, 3 eyelid, 4 eyeshadow, 5 eyeball lens) drawn
 * on both eyes from the landmarks (36-41 image-left eye, 42-47 image-right eye), in photo
 * coordinates. Layer state is static, so the none* calls reach it.
 */
public class DecoEyes
{
	/**
	 * Set by every constructor, so the static none* calls always invalidate the view of the most
	 * recent DecoEyes.
	 */
	private static MakeupView makeupView;

	/**
	 * Indexed by layer number 1..5. Slot 0 is never drawn because drawOrder does not contain it.
	 */
	private static DecoLips.Layer[] layers = newLayers();

	// Colour of a layer that has neither a colour nor a texture
	private static final int[] defaultColors = { 0, 0xFF000000, 0xFF1A1A1A, 0xFF8B5A5A, 0xFF9B59B6, 0xFF3A6EA5 };
	// Band above the upper lid, in eye widths: offset at the outer corner, lid points and inner
	// corner, then the wing past the outer corner
	private static final float[][] bands = { null, { 0.08f, 0.07f, 0.06f, 0.03f, 0.25f }, { 0.3f, 0.32f, 0.28f, 0.15f, 0.15f },
			{ 0.3f, 0.42f, 0.38f, 0.25f, 0 }, { 0.55f, 0.75f, 0.7f, 0.45f, 0.2f } };
	/**
	 * Later layers paint over earlier ones: eyeshadow first, then eyelid, eyeline and eyelash,
	 * with the lens last.
	 */
	private static final int[] drawOrder = { 4, 3, 1, 2, 5 };
	// Upper lid from outer to inner corner, then the lower lid, for each eye
	private static final int[][] eyes = { { 36, 37, 38, 39, 40, 41 }, { 45, 44, 43, 42, 47, 46 } };

	/**
	 * Taken at enterEdit and put back by exitEdit(false).
	 */
	private DecoLips.Layer[] savedLayers = null;
	/**
	 * Taken when a sub-mode starts and put back by endSubMode(false).
	 */
	private DecoLips.Layer[] subLayers = null;

	private float[] points = null;
	private Matrix matrix = new Matrix();
	private int mode = -1;
	private boolean editing = false;
	private int dragIndex = -1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DecoEyes(MakeupView makeupView)
	{
		DecoEyes.makeupView = makeupView;

		pointPaint.setColor(0xFFFFFFFF);
		pointPaint.setStyle(Paint.Style.STROKE);
		paint.setFilterBitmap(true);
	}

	private static DecoLips.Layer[] newLayers()
	{
		DecoLips.Layer[] l = new DecoLips.Layer[6];
		for (int i = 0; i < l.length; i++)
			l[i] = new DecoLips.Layer();
		return l;
	}

	private static DecoLips.Layer[] copyLayers()
	{
		DecoLips.Layer[] l = new DecoLips.Layer[6];
		for (int i = 0; i < l.length; i++)
			l[i] = layers[i].copy();
		return l;
	}

	public void setLandmarks(float[] pts)
	{
		// Touch drags write into this array, so it must not be the caller's array.
		points = pts.clone();
		matrix = makeupView.getPhotoMatrix();
	}

	public void setMatrix(Matrix m)
	{
		matrix = new Matrix(m);
	}

	/**
	 * Starts the sub-mode of one layer (1..5); x is its strength, y its selected item.
	 */
	public Point getControlPoint(int layer)
	{
		mode = layer;
		// The snapshot is taken before the range check, so even an invalid layer gets a cancel
		// point.
		subLayers = copyLayers();
		// An out-of-range layer still becomes the mode, so applyItem and setValue then do nothing.
		if (layer < 1 || layer > 5)
			return new Point();
		return new Point(layers[layer].value, layers[layer].id);
	}

	public void setEditEnabled(boolean enabled)
	{
		editing = enabled;
		makeupView.invalidate();
	}

	/**
	 * A "Color" item tints the layer; any other item sets its texture, and its colour code when
	 * it has one.
	 */
	public void applyItem(MakeupStudio.MakeupItem item)
	{
		if (mode < 1 || mode > 5)
			return;
		DecoLips.Layer l = layers[mode];
		// A colour item leaves the id alone, and it replaces the texture only when it has an
		// image.
		if ("Color".equals(item.type))
		{
			l.color = item.colorValue;
			if (item.imagePath != null)
				l.texture = loadTexture(item.imagePath);
		}
		else
		{
			l.id = item.index;
			l.texture = loadTexture(item.imagePath);
			// Only a "#" code is parsed. Any other code keeps the current colour.
			if (item.colorCode != null && item.colorCode.startsWith("#"))
				l.color = Color.parseColor(item.colorCode);
		}
		makeupView.invalidate();
	}

	public void setValue(int mode_index, int value)
	{
		// mode_index is ignored. The strength goes to the layer of the current sub-mode.
		if (mode >= 1 && mode <= 5)
			layers[mode].value = value;
		makeupView.invalidate();
	}

	public void applyEyeLayer(int layer, int id, String texPath, int value)
	{
		// layer must be 0..5, otherwise this throws.
		DecoLips.Layer l = layers[layer];
		l.id = id;
		l.value = value;
		l.texture = loadTexture(texPath);
		// A texture that does not load leaves the layer undrawn.
		if (l.texture == null)
			layers[layer] = new DecoLips.Layer();
	}

	public Bitmap getEyelineBitmap()
	{
		return layers[1].texture;
	}

	public Bitmap getEyelashBitmap()
	{
		return layers[2].texture;
	}

	public Bitmap getEyelidBitmap()
	{
		return layers[3].texture;
	}

	public Bitmap getEyeshadowBitmap()
	{
		return layers[4].texture;
	}

	public Bitmap getEyeballBitmap()
	{
		return layers[5].texture;
	}

	// The eyeline, eyelash and eyelid menus all clear through this one.
	public static void noneEyelashes()
	{
		for (int i = 1; i <= 3; i++)
			layers[i] = new DecoLips.Layer();
		makeupView.invalidate();
	}

	public static void noneShadow()
	{
		layers[4] = new DecoLips.Layer();
		makeupView.invalidate();
	}

	public static void noneEyeColor()
	{
		layers[5] = new DecoLips.Layer();
		makeupView.invalidate();
	}

	public void enterEdit()
	{
		savedLayers = copyLayers();
		mode = -1;
		editing = false;
	}

	public void exitEdit(boolean apply)
	{
		if (!apply && savedLayers != null)
			layers = savedLayers;
		savedLayers = null;
		mode = -1;
		editing = false;
		makeupView.invalidate();
	}

	public void endSubMode(boolean commit)
	{
		if (!commit && subLayers != null)
			layers = subLayers;
		subLayers = null;
		mode = -1;
		makeupView.invalidate();
	}

	public void release()
	{
		layers = newLayers();
	}

	public void draw(Canvas canvas)
	{
		if (points == null)
			return;
		canvas.save();
		canvas.concat(matrix);
		drawToPhoto(canvas);
		if (editing)
			DecoLips.drawPoints(canvas, matrix, points, 36, 48, pointPaint);
		canvas.restore();
	}

	public void drawToPhoto(Canvas canvas)
	{
		if (points == null)
			return;
		try
		{
			// A fresh Layer (id -1, colour 0, no texture) is skipped. Any one of the three set
			// makes the layer drawn.
			for (int layer : drawOrder)
				if (layers[layer].id >= 0 || layers[layer].color != 0 || layers[layer].texture != null)
					for (int e = 0; e < 2; e++)
						drawLayer(canvas, layer, eyes[e], e == 1);
		}
		catch (Exception ex)
		{
			// An exception skips every layer after it for this frame.
			ex.printStackTrace();
		}
	}

	private void drawLayer(Canvas canvas, int layer, int[] eye, boolean mirror)
	{
		DecoLips.Layer l = layers[layer];
		float ox = points[eye[0] * 2], oy = points[eye[0] * 2 + 1];
		float ix = points[eye[3] * 2], iy = points[eye[3] * 2 + 1];
		// The corners must differ, because w is the divisor below.
		float w = AppUtil.spacing(ox, oy, ix, iy);
		// unit vector out past the outer corner, and the one up toward the brow
		float ux = (ox - ix) / w, uy = (oy - iy) / w;
		// n is perpendicular to u. It is flipped so that ny <= 0, that is upward on the photo. For
		// example, u = (-1, 0) gives (0, 1), which is flipped to (0, -1).
		float nx = uy, ny = -ux;
		if (ny > 0)
		{
			nx = -nx;
			ny = -ny;
		}

		Path eyePath = new Path();
		eyePath.moveTo(ox, oy);
		for (int i = 1; i < 6; i++)
			eyePath.lineTo(points[eye[i] * 2], points[eye[i] * 2 + 1]);
		eyePath.close();

		Path path = new Path();
		canvas.save();
		// The lens is a circle of radius 0.21w at the mean of the six eye points, clipped to the
		// eye outline. With w = 100 the radius is 21.
		if (layer == 5)
		{
			float cx = 0, cy = 0;
			for (int i = 0; i < 6; i++)
			{
				cx += points[eye[i] * 2] / 6;
				cy += points[eye[i] * 2 + 1] / 6;
			}
			path.addCircle(cx, cy, w * 0.21f, Path.Direction.CW);
			canvas.clipPath(eyePath);
		}
		else
		{
			float[] b = bands[layer];
			// The wing tip lies b[4]*w past the outer corner and half of b[0]*w up. For the
			// eyeline with w = 100, that is 25 out and 4 up.
			path.moveTo(ox + ux * b[4] * w + nx * b[0] * w / 2, oy + uy * b[4] * w + ny * b[0] * w / 2);
			// The band runs along the upper lid from the outer to the inner corner, then back
			// along the same points raised by b[i]*w.
			for (int i = 0; i < 4; i++)
				path.lineTo(points[eye[i] * 2], points[eye[i] * 2 + 1]);
			for (int i = 3; i >= 0; i--)
				path.lineTo(points[eye[i] * 2] + nx * b[i] * w, points[eye[i] * 2 + 1] + ny * b[i] * w);
			path.close();
		}

		// Only the eyelid and the eyeshadow are blurred, with a radius of 0.08w (8 for w = 100).
		paint.setMaskFilter(layer == 3 || layer == 4 ? new BlurMaskFilter(w * 0.08f, BlurMaskFilter.Blur.NORMAL) : null);
		paint.setColorFilter(null);
		paint.setShader(null);
		if (l.texture != null)
		{
			RectF r = new RectF();
			path.computeBounds(r, true);
			Matrix m = new Matrix();
			if (mirror)
				m.setScale(-1, 1, l.texture.getWidth() / 2f, 0);
			// FILL stretches the texture to the band bounds without keeping its aspect.
			m.postConcat(rectMatrix(l.texture, r));
			BitmapShader shader = new BitmapShader(l.texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(m);
			paint.setShader(shader);
			if (l.color != 0)
				paint.setColorFilter(new PorterDuffColorFilter(l.color, PorterDuff.Mode.SRC_IN));
		}
		else
			paint.setColor(l.color != 0 ? l.color : defaultColors[layer]);
		// This must follow setColor, which would otherwise set the alpha. A value of 50 gives
		// alpha 100.
		paint.setAlpha(l.value * 2);
		canvas.drawPath(path, paint);
		canvas.restore();
		paint.setShader(null);
		paint.setMaskFilter(null);
	}

	private static Matrix rectMatrix(Bitmap b, RectF dst)
	{
		Matrix m = new Matrix();
		m.setRectToRect(new RectF(0, 0, b.getWidth(), b.getHeight()), dst, Matrix.ScaleToFit.FILL);
		return m;
	}

	// Lets the eye points be moved by touch while editing is enabled.
	public void onTouch(MotionEvent event)
	{
		if (!editing || points == null)
			return;
		dragIndex = DecoLips.dragPoint(event, matrix, points, 36, 48,
				AppUtil.spacing(points[72], points[73], points[78], points[79]) / 3, dragIndex);
		makeupView.invalidate();
	}

	private Bitmap loadTexture(String path)
	{
		try
		{
			// A failed load returns null, which leaves the layer untextured.
			return ResMgr.getAssetImage(makeupView.context, path);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
