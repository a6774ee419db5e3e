/*
 * Hosts the face-makeup editor on a zoomable photo view, with one decorator object per feature
 * (lips, brows, eyes, face, hair, accessories, cosplay items, cos effects, beauty presets). It
 * forwards edits, touches, matrix changes and drawing to those decorators. The integer etMode
 * picks which decorator gets the mode-specific calls: enterEditMode sets it, the sub-mode and
 * value calls act on it, and applyEffectOption keeps or discards the work and puts it back to 0.
 * Whole-look loaders run as an AsyncTask: the UI-thread pre-step resets the editor and shows a
 * looping loading dialog, and the background step writes filters and layers into the shared photo
 * bitmap while recording them in editState. The post-step then schedules the dialog's dismissal
 * and notifies the native side and the listener. Colour tone is kept apart from all this, as one
 * ColorMatrix filter built from contrast, brightness, saturation and hue.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrivel.BeautyFilter;
import com.prinotra.android.YouFace.NativeFunc;

import java.util.ArrayList;

import org.json.JSONObject;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.util;

/**
 * Relies on the inherited baseMatrix, userMatrix, getPhotoMatrix(), getScale(), bitmap and
 * listener. The photo's on-screen transform is the photo matrix, and updateMatrices keeps the
 * decorators in step with it.
 */
public class MakeupView extends ZoomImageView {

	/**
	 * Points at the most recently constructed view; the constructor sets it before building the
	 * decorators, and each decorator is handed this reference.
	 */
	public static MakeupView instance = null;

	public Context context = null;
	// ----------------- Child elements -----------------------

	public ImageView hintView = null;
	/**
	 * Loaded once in the constructor and restarted on hintView by each showHint call.
	 */
	Animation hintAnim = null;
	/**
	 * Replaced by a new instance on each startTwinkle; onDraw draws it and keeps requesting frames
	 * until it reports finished.
	 */
	public TwinkleAnim twinkleAnim = null;

	/**
	 * Frames given to each TwinkleAnim created while this is set; when it is null, startTwinkle
	 * does not call setBitmaps.
	 */
	public Bitmap[] animBitmaps = null;

	/**
	 * Owned by this view: setting a new frame or releasing bitmaps recycles it. frameRect holds
	 * the full size of the current frame and is the source rectangle when the frame is stretched.
	 */
	public Bitmap frameCover = null;
	public Rect frameRect = new Rect();

	/**
	 * Also owned here: setOverlayBitmap recycles the bitmap it replaces.
	 */
	public Bitmap overlayBitmap = null;
	/**
	 * Anti-aliased, dithered and bitmap-filtered so the frame stays smooth when it is scaled onto
	 * the photo rectangle or onto the bitmap.
	 */
	public Paint bitmapPaint;
	public Paint paint = new Paint();

	public DecoLips lipsDeco;
	public DecoEyes eyesDeco;
	public DecoBrow browDeco;
	public BeautyFace beautyFace;
	public DecoHair hairDeco;
	public MakeupEditor accessoryDeco;
	public MakeupItemController cosplayDeco;
	public CosEffect cosEffect;
	public BeautyPlus beautyPlus;

	/**
	 * Alpha on the 0 to 255 scale; 128 is about half opacity and is the value restored whenever
	 * the overlay is cleared.
	 */
	public int overlayAlpha = 128;
	// ----------------- Common Effect -----------------------

	public float contrast = 0.f, brightness = 0.f, saturation = 1.f, hue = 0.f;

	/**
	 * Rebuilt as a new array for every non-zero hue in getHueMatrix; left as it was when the hue
	 * is zero.
	 */
	private float[] hueMatrixValues;
	/**
	 * Written on every getToneColor call, so it reflects the contrast of the most recently built
	 * filter.
	 */
	private float contrastScale;
	private float[] pointBuffer = new float[4];

	// ----------------- Common Properties
	// -----------------------

	public boolean skipDraw = false;

	/**
	 * Current editing mode, mapped by the is...Mode predicates: 0 neutral, 1 brow, 2 eye, 3 lips,
	 * 4 hair, 5 accessory, 10 cosplay, 11 cos effect, 15 face, 16 beauty plus, 17 idle. Any other
	 * value matches none of them, so every mode dispatcher in this class does nothing for it.
	 */
	public int etMode = 0;
	/**
	 * Record of the last whole look applied by the loaders, field by field; resetEditor clears it
	 * before a new look is loaded.
	 */
	public EffectParams editState = new EffectParams();

	/**
	 * Copy of userMatrix taken when a gesture starts. Each zoom move rebuilds userMatrix from it,
	 * so scale factors from successive move events are not multiplied together.
	 */
	private Matrix savedMatrix = new Matrix();

	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * 0 means no gesture. DRAG is set after the first finger goes down, and ZOOM once a second
	 * finger lands more than 10 px from the first.
	 */
	private int touchMode = 0;
	/**
	 * startPoint is where the first finger went down; midPoint is the centre of the two fingers at
	 * the second finger's down event and serves as the pivot of the pinch scale.
	 */
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing at the second finger's down event; the pinch scale is the current spacing
	 * divided by it.
	 */
	private float startDistance = 1f;
	private float startAngle = 0;

	/**
	 * Created lazily by showLoading and reused by every later load.
	 */
	private Dialog loadingDialog = null;

	// ----------------------------------------------------

	public MakeupView(Context context) {
		super(context);

		this.etMode = 0;
		this.context = context;
		// Must be set before the decorators below are built, since each one is constructed with
		// MakeupView.instance.
		MakeupView.instance = this;
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		bitmapPaint.setFilterBitmap(true);

		hintAnim = AnimationUtils.loadAnimation(this.context, R.anim.twinkle);

		lipsDeco = new DecoLips(MakeupView.instance);
		eyesDeco = new DecoEyes(MakeupView.instance);
		browDeco = new DecoBrow(MakeupView.instance);
		beautyFace = new BeautyFace(MakeupView.instance);
		hairDeco = new DecoHair(MakeupView.instance);
		accessoryDeco = new MakeupEditor(MakeupView.instance);
		cosplayDeco = new MakeupItemController(MakeupView.instance);
		cosEffect = new CosEffect(MakeupView.instance);
		beautyPlus = new BeautyPlus(MakeupView.instance);
	}

	public void setPhotoBitmap2(Bitmap bitmap) {
		this.setBitmap(bitmap, true);
	}

	/**
	 * Stores the inherited listener: updateMatrices calls its onStart, and the whole-look loaders
	 * call its onEnd when they finish.
	 */
	public void setListener(OnMatrixChangeListener l) {
		try {
			listener = l;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHintView(ImageView view) {
		hintView = view;
	}

	public void setAnimBitmaps(Bitmap[] bitmaps) {
		animBitmaps = bitmaps;
	}

	/**
	 * The icon goes only to the hair decorator, as its overlay.
	 */
	public void setMoveIcon(Bitmap icon) {

		hairDeco.setOverlayBitmap(icon);

	}

	/**
	 * Sets the mode without calling any decorator; enterEditMode is the path that also prepares
	 * the decorator for the new mode.
	 */
	public void setEtMode(int _mode) {
		etMode = _mode;
	}

	public int getEtMode() {
		return etMode;
	}

	/**
	 * Percentage zoom, taken as the product of the base and user horizontal scales. For example,
	 * base 0.5 and user 2.0 give 0.5 × 2.0 × 100 = 100.
	 */
	public int getZoomVal() {
		float val = getMatrixScaleX(baseMatrix) * getMatrixScaleX(userMatrix)
				* 100.0f;
		return Math.round(val);
	}

	public void setZoomVal(int zoomVal) {

		try {
			// Factor that takes the current percentage to the requested one. Going from 100 to 150
			// it is 150 / 100 = 1.5, posted on userMatrix around the view centre. It is computed
			// from the scales as they stand on entry, before center() runs.
			float scale = (float) zoomVal
					/ (getMatrixScaleX(baseMatrix) * getMatrixScaleX(userMatrix) * 100.0f);
			center(true, true);
			userMatrix.postScale(scale, scale, getWidth() / 2.0f,
					getHeight() / 2.0f);
			// The new photo matrix goes to the ImageView first and then to every decorator, so the
			// overlays stay aligned with the zoomed photo.
			setImageMatrix(getPhotoMatrix());
			updateMatrices();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each predicate compares etMode with one fixed code; the codes are listed at the etMode
	 * field.
	 */
	public boolean isNeutralMode() {
		return etMode == 0;
	}

	public boolean isLipsMode() {
		return etMode == 3;
	}

	public boolean isBrowMode() {
		return etMode == 1;
	}

	public boolean isEyeMode() {
		return etMode == 2;
	}

	public boolean isFaceMode() {
		return etMode == 15;
	}

	public boolean isHairMode() {
		return etMode == 4;
	}

	public boolean isAccessoryMode() {
		return etMode == 5;
	}

	public boolean isCosplayMode() {
		return etMode == 10;
	}

	public boolean isCosEffectMode() {
		return etMode == 11;
	}

	public boolean isBeautyPlusMode() {
		return etMode == 16;
	}

	public boolean isIdleMode() {
		return etMode == 17;
	}

	// Get Photo rect (view mapping)
	public RectF getPhotoRect() {
		// Maps the full bitmap bounds through the current photo matrix, which gives the photo's
		// rectangle in view coordinates; bitmap must already be set. A 1000 × 800 bitmap at scale
		// 0.5, translated by (20, 40), gives (20, 40, 520, 440).
		int bmWidth = bitmap.getWidth();
		int bmHeight = bitmap.getHeight();
		Matrix mx = getPhotoMatrix();
		RectF sourceRect = new RectF(new Rect(0, 0, bmWidth, bmHeight));
		mx.mapRect(sourceRect);
		return sourceRect;
	}

	// Get Photo Rect (raw Rect)
	public Rect getBoundsRect() {
		Matrix mx = getPhotoMatrix();
		RectF sourceRect = new RectF(new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight()));
		mx.mapRect(sourceRect);
		// Same rectangle as getPhotoRect, with each edge cast to int, which truncates toward zero:
		// 10.7 becomes 10 and -3.4 becomes -3.
		return new Rect((int) sourceRect.left, (int) sourceRect.top,
				(int) sourceRect.right, (int) sourceRect.bottom);
	}

	public Point getLandmarkPoint(int sub_mode) {

		// In neutral, idle or an unknown mode no branch runs, and this new Point at (0, 0) is
		// returned. Otherwise the result is whatever the current decorator returns for sub_mode.
		Point point = new Point();
		if (this.isFaceMode()) {
			point = beautyFace.getControlPoint(sub_mode);
		} else if (this.isBrowMode()) {
			point = browDeco.getSliderPoint(sub_mode);
		} else if (this.isEyeMode()) {
			point = eyesDeco.getControlPoint(sub_mode);
		} else if (this.isLipsMode()) {
			point = lipsDeco.getControlPoint(sub_mode);
		} else if (this.isHairMode()) {
			point = hairDeco.getHandlePoint(sub_mode);
		} else if (this.isAccessoryMode()) {
			point = accessoryDeco.selectItem(sub_mode);
		} else if (this.isCosplayMode()) {
			point = cosplayDeco.selectItem(sub_mode);
		} else if (this.isCosEffectMode()) {
			point = cosEffect.applyEffect(sub_mode);
		} else if (this.isBeautyPlusMode()) {
			point = beautyPlus.selectMode(sub_mode);
		}

		this.invalidate();

		return point;
	}

	public void setEffectEnabled(boolean is_enable) {

		// Shows or hides the current decorator's editing state. Cos effect, beauty plus, neutral
		// and idle modes have no branch here, so for them only the redraw happens.
		if (this.isFaceMode()) {
			beautyFace.setEditEnabled(is_enable);
		} else if (this.isBrowMode()) {
			browDeco.setVisible(is_enable);
		} else if (this.isEyeMode()) {
			eyesDeco.setEditEnabled(is_enable);
		} else if (this.isLipsMode()) {
			lipsDeco.setEditEnabled(is_enable);
		} else if (this.isHairMode()) {
			hairDeco.setShowHandles(is_enable);
		} else if (this.isAccessoryMode()) {
			accessoryDeco.setOverlayVisible(is_enable);
		} else if (this.isCosplayMode()) {
			cosplayDeco.setEditing(is_enable);
		}
		this.invalidate();
	}

	public void commitSubMode(boolean commit) {

		// The hint is hidden first, then the current decorator finishes its sub-mode with commit
		// or cancel. The native side is told with 1 for commit and 0 for cancel in every mode,
		// neutral included.
		hideHint();
		if (this.isFaceMode()) {
			beautyFace.endSubMode(commit);
		} else if (this.isBrowMode()) {
			browDeco.onEditChanged(commit);
		} else if (this.isEyeMode()) {
			eyesDeco.endSubMode(commit);
		} else if (this.isLipsMode()) {
			lipsDeco.endSubMode(commit);
		} else if (this.isHairMode()) {
			hairDeco.endSubMode(commit);
		} else if (this.isAccessoryMode()) {
			accessoryDeco.finishItem(commit);
		} else if (this.isCosplayMode()) {
			cosplayDeco.applySelection(commit);
		} else if (this.isCosEffectMode()) {
			cosEffect.revertEffect(commit);
		} else if (this.isBeautyPlusMode()) {
			beautyPlus.finishMode(commit);
		}
		NativeFunc.onEndSubMode(commit ? 1 : 0);
	}

	public void applyItem(MakeupStudio.MakeupItem item) {

		// Logs the item's index and image path, then passes the item to the decorator for the
		// current mode; neutral, idle and unknown modes ignore it.
		Log.showMsg("Item: " + item.index + ". File: " + item.imagePath);

		if (this.isFaceMode()) {
			beautyFace.applyItem(item);

		} else if (this.isBrowMode()) {
			browDeco.onOptionSelected(item);

		} else if (this.isEyeMode()) {
			eyesDeco.applyItem(item);

		} else if (this.isLipsMode()) {

			lipsDeco.applyItem(item);
		} else if (this.isHairMode()) {

			hairDeco.onItemSelected(item);
		} else if (this.isAccessoryMode()) {
			accessoryDeco.applyMaterial(item);

		} else if (this.isCosplayMode()) {
			cosplayDeco.restoreItem(item);

		} else if (this.isCosEffectMode()) {
			cosEffect.applyItem(item);

		} else if (this.isBeautyPlusMode()) {
			beautyPlus.applyPreset(item);

		} else if (!this.isIdleMode()) {

		}
	}

	public void moveHair(int adjust, int x) {
		// Forwards only in hair mode; in any other mode the call has no effect.
		if (this.isHairMode())
			hairDeco.onProgressChanged(adjust, x);
	}

	public void setEffectValue(int mode_index, int value) {

		// Bounds 1 and 99 are applied through AppUtil.clamp before dispatch, so every decorator
		// receives the bounded value.
		value = AppUtil.clamp(value, 1, 99);

		// mode_index chooses which setting of the current decorator changes; neutral and idle
		// modes drop the value.
		if (this.isFaceMode()) {

			beautyFace.setValue(mode_index, value);

		} else if (this.isBrowMode()) {
			browDeco.onProgressChanged(mode_index, value);

		} else if (this.isEyeMode()) {
			eyesDeco.setValue(mode_index, value);
		} else if (this.isLipsMode()) {
			lipsDeco.setValue(mode_index, value);

		} else if (this.isHairMode()) {
			hairDeco.applyProgress(mode_index, value);

		} else if (this.isAccessoryMode()) {
			accessoryDeco.setIntensity(mode_index, value);

		} else if (this.isCosplayMode()) {
			cosplayDeco.setItemOpacity(mode_index, value);

		} else if (this.isCosEffectMode()) {
			cosEffect.setStrength(mode_index, value);
		} else if (this.isBeautyPlusMode()) {
			beautyPlus.setIntensity(mode_index, value);
		}
	}

	public void updateMatrices() {
		// Six decorators receive the photo matrix in every mode, and beautyFace only while in face
		// mode; beautyPlus and cosEffect are not given it here. Afterwards the listener gets
		// onStart and the view redraws.
		Matrix photoMatrix = getPhotoMatrix();

		lipsDeco.setMatrix(photoMatrix);
		browDeco.onMatrixChanged(photoMatrix);
		eyesDeco.setMatrix(photoMatrix);
		hairDeco.onMatrixChanged(photoMatrix);
		accessoryDeco.updateMatrix(photoMatrix);
		cosplayDeco.transformItems(photoMatrix);

		if (this.isFaceMode()) {
			beautyFace.setMatrix(photoMatrix);
		}
		if (listener != null)
			listener.onStart();
		invalidate();
	}

	public void setFaceLandmarks(float[] array) {
		// The same landmark array goes to seven decorators, passed as is with no copy made in this
		// method; beautyPlus and cosEffect do not receive it.
		beautyFace.setLandmarks(array);
		browDeco.setLandmarks(array);
		lipsDeco.setLandmarks(array);
		eyesDeco.setLandmarks(array);
		hairDeco.setFacePoints(array);
		accessoryDeco.setLandmarks(array);
		cosplayDeco.setFaceLandmarks(array);
	}

	public void showHint(float x, float y, int drawable_id) {

		try {
			// Places hintView at (x, y) from its parent's top-left through RelativeLayout margins,
			// where the casts truncate 12.9 to 12, then starts the shared twinkle animation. If
			// setHintView was never called, the resulting exception is caught and printed and no
			// hint appears.
			hintView.setImageResource(drawable_id);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			lp.setMargins((int) x, (int) y, 0, 0);
			hintView.setLayoutParams(lp);

			hintView.setVisibility(View.VISIBLE);
			hintView.startAnimation(hintAnim);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideHint() {

		try {
			// The animation is cleared before the view is hidden. This runs on sub-mode commit, on
			// leaving edit mode and on every touch down.
			hintView.setAnimation(null);
			hintView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =============== Edit View Handling ======================

	public void enterEditMode(int mode) {
		// The mode is stored before dispatch so that the predicates below test the new mode; only
		// the matching decorator is then prepared.
		setEtMode(mode);

		if (this.isLipsMode()) {

			lipsDeco.enterEdit();

		} else if (this.isBrowMode()) {

			browDeco.saveState();

		} else if (this.isEyeMode()) {

			eyesDeco.enterEdit();

		} else if (this.isFaceMode()) {

			beautyFace.enterEdit();

		} else if (this.isHairMode()) {

			hairDeco.beginEdit();

		} else if (this.isAccessoryMode()) {

			accessoryDeco.clearSelection();

		} else if (this.isCosplayMode()) {

			cosplayDeco.clearSelection();

		} else if (this.isCosEffectMode()) {

			cosEffect.stopEffect();

		} else if (this.isBeautyPlusMode()) {

			beautyPlus.resetMode();
		}

		invalidate();
	}

	public void applyEffectOption(boolean apply) {

		try {

			// Ends the current mode, keeping the work when apply is true and discarding it when
			// false, then returns to neutral mode 0 and hides the hint. If a decorator throws, the
			// catch skips both steps, so etMode stays at the old mode.
			if (this.isLipsMode()) {

				lipsDeco.exitEdit(apply);

			} else if (this.isBrowMode()) {

				browDeco.restoreState(apply);

			} else if (this.isEyeMode()) {

				eyesDeco.exitEdit(apply);

			} else if (this.isFaceMode()) {

				beautyFace.exitEdit(apply);

			} else if (this.isHairMode()) {

				hairDeco.endEdit(apply);

			} else if (this.isAccessoryMode()) {

				accessoryDeco.confirmSelection(apply);

			} else if (this.isCosplayMode()) {

				cosplayDeco.commitSelection(apply);

			} else if (this.isCosEffectMode()) {

				cosEffect.commitEffect(apply);

			} else if (this.isBeautyPlusMode()) {

				beautyPlus.commit(apply);
			}
			setEtMode(0);

			hideHint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =============== Color Effect Settings ===================

	public void setContrast(float newValue) {

		contrast = newValue;

		// Each setter rebuilds the whole filter from all four values, so they can be set in any
		// order.
		updateColorFilter();
	}

	public void setBrightness(float newValue) {

		brightness = newValue;

		updateColorFilter();
	}

	public void setSaturation(float newValue) {

		saturation = newValue;

		updateColorFilter();
	}

	public void setHueColor(float _hue) {
		hue = _hue;
		updateColorFilter();
	}

	public ColorMatrix getHueMatrix(float angle) {

		// Starts as the identity. The angle is clamped to the range -180 to 180 degrees and turned
		// into radians: 90 gives π/2 with cos 0 and sin 1, and 270 is clamped to 180. At zero the
		// identity is returned unchanged.
		ColorMatrix hueMatrix = new ColorMatrix();

		float value = clamp(angle, 180f) / 180.0f * (float) Math.PI;
		float cosVal = (float) Math.cos(value);
		float sinVal = (float) Math.sin(value);

		// The three weights sum to 1.000. With cos 1 and sin 0, each diagonal entry becomes weight
		// + (1 - weight), as in 0.213 + 0.787 = 1, and the off-diagonal terms cancel, so a zero
		// rotation would give the identity.
		float lumR = 0.213f;
		float lumG = 0.715f;
		float lumB = 0.072f;

		if (value != 0) {

			// ColorMatrix reads this as rows of five: red at 0 to 4, green at 5 to 9, blue at 10
			// to 14 and alpha at 15 to 19. Entries not written stay 0 from the new array, so no
			// colour row takes an alpha input or an offset.
			hueMatrixValues = new float[25];

			hueMatrixValues[0] = lumR + cosVal * 0.787f + sinVal * -lumR;
			hueMatrixValues[1] = lumG + cosVal * -lumG + sinVal * -lumG;
			hueMatrixValues[2] = lumB + cosVal * -lumB + sinVal * 0.928f;
			hueMatrixValues[5] = lumR + cosVal * -lumR + sinVal * 0.143f;
			hueMatrixValues[6] = lumG + cosVal * 0.285f + sinVal * 0.140f;
			hueMatrixValues[7] = lumB + cosVal * -lumB + sinVal * -0.283f;
			hueMatrixValues[10] = lumR + cosVal * -lumR + sinVal * -0.787f;
			hueMatrixValues[11] = lumG + cosVal * -lumG + sinVal * lumG;
			hueMatrixValues[12] = lumB + cosVal * 0.928f + sinVal * lumB;

			// Clears the blue row's alpha input and offset and the alpha row's colour inputs;
			// index 18 set to 1 below passes alpha through unchanged.
			hueMatrixValues[14] = hueMatrixValues[13] = hueMatrixValues[16] = hueMatrixValues[17] = hueMatrixValues[20] = hueMatrixValues[21] = hueMatrixValues[22] = hueMatrixValues[23] = 0.0f;
			hueMatrixValues[18] = hueMatrixValues[24] = 1.0f;

			ColorMatrix newMat = new ColorMatrix(hueMatrixValues);

			// postConcat onto the identity leaves just the rotation matrix.
			hueMatrix.postConcat(newMat);
		}
		return hueMatrix;
	}

	private float clamp(float value, float max) {

		// Symmetric limit: clamp(250, 180) gives 180 and clamp(-250, 180) gives -180.
		return Math.min(max, Math.max(-max, value));
	}

	public ColorMatrix getToneColor() {

		ColorMatrix cmContrast = new ColorMatrix();

		// The offset keeps mid-grey fixed. With contrast 50 the gain is 1.5 and the offset is
		// (-0.5 × 1.5 + 0.5) × 255 = -63.75, so 127.5 maps to 1.5 × 127.5 - 63.75 = 127.5 while
		// values above and below it spread apart.
		float offset = (-0.5f * (contrast / 100f + 1.0f) + 0.5f) * 255f;

		// All three channels take the same gain, contrast / 100 + 1, kept in contrastScale.
		contrastScale = contrast / 100.f + 1f;
		cmContrast.set(new float[] { contrastScale, 0, 0, 0,
				offset, // r
				0, contrastScale, 0, 0,
				offset, // g
				0, 0, contrast / 100.f + 1f, 0,
				offset, // b
				0, 0, 0, 1.f, 0, // a
		});

		ColorMatrix cmBrightness = new ColorMatrix();

		// Brightness is added to each colour channel on the 0 to 255 scale, so 20 lifts a red of
		// 100 to 120; alpha is left alone.
		cmBrightness.set(new float[] { 1, 0, 0, 0,
				brightness, // r
				0, 1, 0, 0,
				brightness, // g
				0, 0, 1, 0,
				brightness, // b
				0, 0, 0, 1.f, 0, // a
		});

		// postConcat applies the given matrix after the existing one, so a colour passes through
		// contrast, then brightness, then saturation, then hue.
		cmContrast.postConcat(cmBrightness);

		ColorMatrix cmSaturation = new ColorMatrix();

		// setSaturation(1) leaves colours as they are and 0 gives greyscale, which is why
		// saturation starts at 1.
		cmSaturation.setSaturation(saturation);

		cmContrast.postConcat(cmSaturation);

		cmContrast.postConcat(getHueMatrix(hue));

		return cmContrast;
	}

	public void updateColorFilter() {

		this.clearColorFilter();

		// The filter is rebuilt from the current values of all four settings each time.
		this.setColorFilter(new ColorMatrixColorFilter(getToneColor()));
	}

	// =============== Coveration Effect ===================

	public void setFrameCover(Bitmap frame) {

		try {

			// The old frame is recycled before the new one is stored. Callers must therefore not
			// pass the bitmap already held here, nor keep using the old one elsewhere.
			if (frameCover != null) {
				frameCover.recycle();
			}

			frameCover = frame;

			// A null frame clears the cover. frameRect then keeps the previous size, but both
			// drawing paths read it only while a frame is set.
			if (frameCover != null) {

				frameRect.set(0, 0, frameCover.getWidth(),
						frameCover.getHeight());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setOverlayBitmap(Bitmap bitmap) {
		try {
			// The field is swapped before the old bitmap is recycled, so it is already pointing at
			// the new bitmap if recycle throws.
			Bitmap old = overlayBitmap;

			overlayBitmap = bitmap;

			// Clearing the overlay restores the default alpha of 128 for the next overlay.
			if (overlayBitmap == null) {

				overlayAlpha = 128;
			}

			if (old != null) {
				old.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startTwinkle(int sparkleCount) {

		try {
			// Each call builds a fresh animation that replaces any running one.
			twinkleAnim = new TwinkleAnim(context);

			if (animBitmaps != null) {
				twinkleAnim.setBitmaps(animBitmaps);
			}
			// The animation is given sparkleCount and the photo's on-screen rectangle as it is at
			// this moment.
			twinkleAnim.setup(sparkleCount, getPhotoRect());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * While skipDraw is set, onDraw leaves out every overlay, but the base photo from super.onDraw
	 * still appears.
	 */
	public void setSkipDraw(boolean skpDraw) {
		skipDraw = skpDraw;
		invalidate();
	}

	// =============== Screen Drawing ===================

	@Override
	protected void onDraw(Canvas canvas) {
		// The base photo is drawn first, so every overlay below lands on top of it.
		super.onDraw(canvas);

		try {
			// Returning here skips twinkles, decorations and the frame; the photo from
			// super.onDraw is already on the canvas.
			if (skipDraw)
				return;

			// The twinkle is drawn beneath the decorations. The invalidate call requests the next
			// frame, so the view keeps redrawing until the animation reports finished.
			if (twinkleAnim != null && !twinkleAnim.isFinished()) {

				twinkleAnim.draw(canvas);

				this.invalidate();
			}

			// Paint order sets stacking: lips, brows, eyes, cosplay, hair, then accessoryDeco.
			// Later layers cover earlier ones, and the frame goes on top of them all.
			lipsDeco.draw(canvas);

			browDeco.draw(canvas);

			eyesDeco.draw(canvas);

			cosplayDeco.drawItems(canvas);

			hairDeco.draw(canvas);

			accessoryDeco.drawItems(canvas);

			// beautyFace draws only in face mode, above the other decorators and below the frame.
			if (this.isFaceMode()) {

				beautyFace.draw(canvas);

			} else if (isNeutralMode()) {

			}

			if (frameCover != null) {

				// The frame is stretched from its full size onto the photo's on-screen rectangle,
				// so it follows the current zoom and pan.
				canvas.drawBitmap(frameCover, frameRect, getPhotoRect(),
						bitmapPaint);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseBitmaps() {
		try {
			// Asks each decorator except beautyFace, cosEffect and beautyPlus to drop or reset its
			// content, then recycles and clears the frame. A throw at any step skips the rest, the
			// frame included.
			lipsDeco.release();
			browDeco.reset();
			eyesDeco.release();
			hairDeco.resetHair();
			accessoryDeco.resetItems();
			cosplayDeco.initItemViews();

			if (frameCover != null) {
				frameCover.recycle();
			}
			frameCover = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resetEditor() {
		try {
			// Clears the saved look and the overlays, then calls the native helpers with the photo
			// bitmap: the get with 0 runs before the set with 1. The loaders run this on the UI
			// thread before they apply a new look.
			editState.reset();
			releaseBitmaps();
			Helpers.nativeGetPhoto(bitmap, 0);
			Helpers.nativeSetPhoto(bitmap, 1);
			this.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =============================================================================
	// #Editing Methods
	public void setSmoother(int value) {
		// Applies the beauty filter at level value to the photo bitmap on the calling thread, then
		// redraws. The dismissal queued by hideLoadingDelayed closes any loading dialog two
		// seconds later.
		BeautyFilter filter = new BeautyFilter(value);
		BeautyPlus.applyFilterOnImage(filter, bitmap);

		invalidate();

		hideLoadingDelayed();
	}

	// =============================================================================

	// Applies a look given as a list of string values.
	public void applyFilterLook(int id, ArrayList<String> arrayList,
			final int position, final boolean rateUspopup) {
		// rateUspopup and position are captured when the call is made. Answering the dialog
		// changes MakeupStudio.rateUspopup but not this task's copy of the flag.
		new AsyncTask<Void, Void, Boolean>() {

			protected void onPreExecute() {
				super.onPreExecute();

				if (!rateUspopup) {
					// While the prompt is unanswered, positions 7 and above only show the dialog.
					// The background and finishing steps both test position < 7, so nothing is
					// reset, applied or reported for those positions.
					if (position >= 7) {
						// Built on the activity held in MakeupStudio.activity and kept in no
						// field, so only its two button handlers dismiss it.
						final Dialog dialog = new Dialog(MakeupStudio.activity,
								R.style.dialog_style);

						LayoutInflater inf = (LayoutInflater) MakeupStudio.activity
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						View v1 = inf.inflate(R.layout.whatsapp_cam_first,
								null);

						ImageView btn_edt = (ImageView) v1
								.findViewById(R.id.btnedit);
						ImageView btn_cancel = (ImageView) v1
								.findViewById(R.id.btncancel);

						dialog.setContentView(v1);
						dialog.show();

						btn_edt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Tries the store page for this package through the market URI
								// scheme first.
								Uri uri = Uri.parse("market://details?id="
										+ MakeupStudio.activity
												.getPackageName());
								Intent goToMarket = new Intent(
										Intent.ACTION_VIEW, uri);
								// NO_HISTORY keeps the store page off the back stack, and
								// NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate
								// task.
								goToMarket
										.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
												| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
												| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
								try {
									MakeupStudio.activity
											.startActivity(goToMarket);

								} catch (ActivityNotFoundException e) {
									// With no app for the market scheme, the same page opens as a
									// web URL; a failure of this second attempt is not caught
									// here.
									MakeupStudio.activity
											.startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse("http://play.google.com/store/apps/details?id="
																	+ MakeupStudio.activity
																			.getPackageName())));
								}

								// Both buttons mark the prompt as answered in memory and in the
								// shared preferences editor, and commit writes synchronously.
								MakeupStudio.rateUspopup = true;
								MakeupStudio.editor.putBoolean("rateUspopup",
										true);
								MakeupStudio.editor.commit();

								dialog.dismiss();
							}
						});
						btn_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MakeupStudio.rateUspopup = true;
								MakeupStudio.editor.putBoolean("rateUspopup",
										true);
								MakeupStudio.editor.commit();
								dialog.dismiss();
							}
						});
					} else {
						// Below position 7 the old look is cleared and the loading dialog is shown
						// before the background step begins; the onStartEditor(20) here is paired
						// with onEndEditor(1) in finishApply.
						resetEditor();
						NativeFunc.onStartEditor(20);
						showLoading("Loading");
					}
				} else {
					// Once the prompt has been answered, every position takes this path.
					resetEditor();
					NativeFunc.onStartEditor(20);
					showLoading("Loading");
				}
			}

			protected Boolean doInBackground(Void... params) {
				try {

					// Runs off the UI thread. The two branches do the same work: the first runs
					// only for positions below 7 while the prompt is unanswered, and the second
					// for any position once it has been answered.
					if (!rateUspopup) {
						if (position < 7) {
							// arrayList is read by fixed index: 0 name, 1 type, 2 beauty level, 3
							// and 4 filter name and value, 8 to 10 lip colour id, lip value and
							// teeth whitening, 11 to 13 blusher, 14 to 18 brows, 19 to 21 lashes,
							// 22 to 24 eyeline, 25 to 27 eyelid, 28 and 29 eyeshadow, 30 eyeball
							// name, 32 eyeball id, and 35 blusher colour id. The list therefore
							// needs at least 36 entries.
							editState.effect9ValueB = id;

							editState.effect10Name = arrayList.get(0);
							editState.effect11Name = arrayList.get(1);

							android.util.Log.e("Json:name::", ""
									+ editState.effect10Name);
							android.util.Log.e("Json:type::", ""
									+ editState.effect11Name);

							editState.effect11Value = Integer
									.parseInt(arrayList.get(2));

							// A beauty level of 0 or more runs the beauty filter over the whole
							// bitmap; a negative level skips it.
							if (editState.effect11Value >= 0) {
								android.util.Log.e("APPLY FILTER::", "COME");
								BeautyFilter filter = new BeautyFilter(
										editState.effect11Value);

								BeautyPlus.applyFilterOnImage(filter,
										bitmap);
								android.util.Log.e("APPLY FILTER::", "OVER");
								util.setfilter = false;
							}

							editState.effect12Name = arrayList.get(3);
							editState.effect12ValueA = Integer
									.parseInt(arrayList.get(4));

							android.util.Log.e("Json:filter_name::", ""
									+ editState.effect12Name);
							android.util.Log.e("Json:filter_val::", ""
									+ editState.effect12ValueA);

							if (!editState.effect12Name.equals("none")) {
								android.util.Log.e("APPLY FILER2::", "COME");

								android.util.Log.e("APPLY FILER2::", "OVER");

							}
							// The bitmap reaches the native helper with 3 after the whole-image
							// filters and before any per-feature layer is applied.
							Helpers.nativeSetPhoto(bitmap, 3);

							editState.effect13ValueA = Integer
									.parseInt(arrayList.get(8));
							editState.effect13ValueB = Integer
									.parseInt(arrayList.get(9));

							android.util.Log.e("Json:lipcolor_id::", ""
									+ editState.effect13ValueA);
							android.util.Log.e("Json:lipcolor_val::", ""
									+ editState.effect13ValueB);

							// A lip colour id of 0 or more is applied and a negative id skips the
							// lips; teeth whitening needs a value above 0.
							if (editState.effect13ValueA >= 0) {
								android.util.Log.e("APPLY FILER3::", "COME");

								lipsDeco.applyLipColor(
										editState.effect13ValueA,
										(editState.effect13ValueB));

								android.util.Log.e("APPLY FILER3::", "OVER");
							}

							editState.effect13ValueC = Integer
									.parseInt(arrayList.get(10));
							android.util.Log.e("Json:teeth_whiten::", ""
									+ editState.effect13ValueC);

							if (editState.effect13ValueC > 0) {
								lipsDeco.whitenTeeth(
										editState.effect13ValueC);
							}

							editState.effect14Name = arrayList.get(11);
							editState.effect14ValueA = Integer
									.parseInt(arrayList.get(12));
							editState.effect14ValueB = Integer
									.parseInt(arrayList.get(13));

							android.util.Log.e("Json:blusher_tex::", ""
									+ editState.effect14Name);
							android.util.Log.e("Json:blusher_tid::", ""
									+ editState.effect14ValueA);
							android.util.Log.e("Json:blusher_val::", ""
									+ editState.effect14ValueB);

							// A name equal to "none" skips its layer. String.equals is
							// case-sensitive, so "None" would be treated as a texture name.
							if (!editState.effect14Name.equals("none")) {
								String str = "blushess/"
										+ editState.effect14Name;
								String color_id = arrayList
										.get(35);

								lipsDeco.applyBlusher(
										editState.effect14ValueA,
										str, editState.effect14ValueB,
										color_id, "none");
							}

							editState.effect15Name = arrayList
									.get(14);
							editState.effect15ValueA = Integer
									.parseInt(arrayList.get(15));
							editState.effect15ValueC = Integer
									.parseInt(arrayList.get(16));
							editState.effect15ValueB = Integer
									.parseInt(arrayList.get(17));
							editState.effect15ValueD = Integer
									.parseInt(arrayList.get(18));

							android.util.Log.e("Json:eyebrow_tex::", ""
									+ editState.effect15Name);
							android.util.Log.e("Json:eyebrow_tid::", ""
									+ editState.effect15ValueA);
							android.util.Log.e("Json:eyebrow_cid::", ""
									+ editState.effect15ValueC);
							android.util.Log.e("Json:eyebrow_val::", ""
									+ editState.effect15ValueB);
							android.util.Log.e("Json:eyebrow_clean::", ""
									+ editState.effect15ValueD);

							if (!editState.effect15Name.equals("none")) {
								// The brow call gets the texture path, then the values from
								// indices 15, 16, 17 and 18 in list order. Field ValueC holds
								// index 16 and ValueB index 17, so the field names do not follow
								// that order.
								browDeco
										.applyBrow("eyebrows/"
												+ editState.effect15Name,
												editState.effect15ValueA,
												editState.effect15ValueC,
												editState.effect15ValueB,
												editState.effect15ValueD);
							}

							editState.effect1Name = arrayList.get(22);
							editState.effect1ValueA = Integer
									.parseInt(arrayList.get(23));
							editState.effect1ValueB = Integer
									.parseInt(arrayList.get(24));

							android.util.Log.e("Json:eyeline_tex::", ""
									+ editState.effect1Name);
							android.util.Log.e("Json:eyeline_tid::", ""
									+ editState.effect1ValueA);
							android.util.Log.e("Json:eyeline_val::", ""
									+ editState.effect1ValueB);

							if (!editState.effect1Name.equals("none")) {
								String str = "eyeline/"
										+ editState.effect1Name;
								// applyEyeLayer's first argument selects the layer: 1 eyeline, 2
								// eyelash, 3 eyelid, 4 eyeshadow and 5 eyeball, matching the
								// folder prefixes. They are applied in the order eyeline, eyelid,
								// eyelash, eyeshadow, eyeball.
								eyesDeco.applyEyeLayer(1,
										editState.effect1ValueA, str,
										editState.effect1ValueB);
							}

							editState.effect2Name = arrayList.get(25);
							editState.effect2ValueA = Integer
									.parseInt(arrayList.get(26));
							editState.effect2ValueB = Integer
									.parseInt(arrayList.get(27));

							android.util.Log.e("Json:eyedlid_tex::", ""
									+ editState.effect2Name);
							android.util.Log.e("Json:eyedlid_tid::", ""
									+ editState.effect2ValueA);
							android.util.Log.e("Json:eyedlid_val::", ""
									+ editState.effect2ValueB);

							if (!editState.effect2Name.equals("none")) {
								String str = "eyelid/"
										+ editState.effect2Name;

								eyesDeco.applyEyeLayer(3,
										editState.effect2ValueA, str,
										editState.effect2ValueB);
							}

							editState.effect17Name = arrayList.get(19);
							editState.effect17ValueA = Integer
									.parseInt(arrayList.get(20));
							editState.effect17ValueB = Integer
									.parseInt(arrayList.get(21));

							android.util.Log.e("Json:eyelash_tex::", ""
									+ editState.effect17Name);
							android.util.Log.e("Json:eyelash_tid::", ""
									+ editState.effect17ValueA);
							android.util.Log.e("Json:eyelash_val::", ""
									+ editState.effect17ValueB);

							if (!editState.effect17Name.equals("none")) {
								String str = "eyelash/"
										+ editState.effect17Name;

								eyesDeco.applyEyeLayer(2,
										editState.effect17ValueA, str,
										editState.effect17ValueB);
							}

							editState.effect16Name = arrayList.get(28);
							editState.effect16ValueA = Integer
									.parseInt(arrayList.get(29));
							// Eyeshadow strength is fixed at 100 rather than read from the list;
							// the eyeball below does the same.
							editState.effect16ValueB = 100;
							android.util.Log.e("Json:eyeshadow_tex::", ""
									+ editState.effect16Name);
							android.util.Log.e("Json:eyeshadow_tid::", ""
									+ editState.effect16ValueA);
							android.util.Log.e("Json:eyeshadow_val::", ""
									+ editState.effect16ValueB);

							if (!editState.effect16Name.equals("none")) {
								String str = "eyeshadow_filter/"
										+ editState.effect16Name;

								eyesDeco.applyEyeLayer(4,
										editState.effect16ValueA, str,
										editState.effect16ValueB);
							}

							editState.effect3Name = arrayList.get(30);
							editState.effect3ValueA = Integer
									.parseInt(arrayList.get(32));
							editState.effect3ValueB = 100;

							android.util.Log.e("Json:eyeball_tex::", ""
									+ editState.effect3Name);
							android.util.Log.e("Json:eyeball_tid::", ""
									+ editState.effect3ValueA);
							android.util.Log.e("Json:eyeball_val::", ""
									+ editState.effect3ValueB);

							if (!editState.effect3Name.equals("none")) {
								String str = "eyecontact/"
										+ editState.effect3Name;

								eyesDeco.applyEyeLayer(5,
										editState.effect3ValueA, str,
										editState.effect3ValueB);
							}
						}
					} else {
						// Same steps and indices as the branch above.
						editState.effect9ValueB = id;

						editState.effect10Name = arrayList.get(0);
						editState.effect11Name = arrayList.get(1);

						android.util.Log.e("Json:name::", ""
								+ editState.effect10Name);
						android.util.Log.e("Json:type::", ""
								+ editState.effect11Name);

						editState.effect11Value = Integer
								.parseInt(arrayList.get(2));

						if (editState.effect11Value >= 0) {
							android.util.Log.e("APPLY FILTER::", "COME");

							BeautyFilter filter = new BeautyFilter(
									editState.effect11Value);

							BeautyPlus.applyFilterOnImage(filter, bitmap);
							android.util.Log.e("APPLY FILTER::", "OVER");
							util.setfilter = false;
						}

						editState.effect12Name = arrayList.get(3);
						editState.effect12ValueA = Integer
								.parseInt(arrayList.get(4));

						android.util.Log.e("Json:filter_name::", ""
								+ editState.effect12Name);
						android.util.Log.e("Json:filter_val::", ""
								+ editState.effect12ValueA);

						if (!editState.effect12Name.equals("none")) {
							android.util.Log.e("APPLY FILER2::", "COME");

							android.util.Log.e("APPLY FILER2::", "OVER");

						}
						Helpers.nativeSetPhoto(bitmap, 3);

						editState.effect13ValueA = Integer
								.parseInt(arrayList.get(8));
						editState.effect13ValueB = Integer
								.parseInt(arrayList.get(9));

						android.util.Log.e("Json:lipcolor_id::", ""
								+ editState.effect13ValueA);
						android.util.Log.e("Json:lipcolor_val::", ""
								+ editState.effect13ValueB);

						if (editState.effect13ValueA >= 0) {
							android.util.Log.e("APPLY FILER3::", "COME");

							lipsDeco.applyLipColor(editState.effect13ValueA,
									(editState.effect13ValueB));

							android.util.Log.e("APPLY FILER3::", "OVER");
						}

						editState.effect13ValueC = Integer
								.parseInt(arrayList.get(10));
						android.util.Log.e("Json:teeth_whiten::", ""
								+ editState.effect13ValueC);

						if (editState.effect13ValueC > 0) {
							lipsDeco.whitenTeeth(
									editState.effect13ValueC);
						}

						editState.effect14Name = arrayList.get(11);
						editState.effect14ValueA = Integer
								.parseInt(arrayList.get(12));
						editState.effect14ValueB = Integer
								.parseInt(arrayList.get(13));

						android.util.Log.e("Json:blusher_tex::", ""
								+ editState.effect14Name);
						android.util.Log.e("Json:blusher_tid::", ""
								+ editState.effect14ValueA);
						android.util.Log.e("Json:blusher_val::", ""
								+ editState.effect14ValueB);

						if (!editState.effect14Name.equals("none")) {
							String str = "blushess/" + editState.effect14Name;
							String color_id = arrayList.get(35);

							lipsDeco.applyBlusher(editState.effect14ValueA, str,
									editState.effect14ValueB, color_id, "none");
						}

						editState.effect15Name = arrayList.get(14);
						editState.effect15ValueA = Integer.parseInt(arrayList
								.get(15));
						editState.effect15ValueC = Integer.parseInt(arrayList
								.get(16));
						editState.effect15ValueB = Integer.parseInt(arrayList
								.get(17));
						editState.effect15ValueD = Integer.parseInt(arrayList
								.get(18));

						android.util.Log.e("Json:eyebrow_tex::", ""
								+ editState.effect15Name);
						android.util.Log.e("Json:eyebrow_tid::", ""
								+ editState.effect15ValueA);
						android.util.Log.e("Json:eyebrow_cid::", ""
								+ editState.effect15ValueC);
						android.util.Log.e("Json:eyebrow_val::", ""
								+ editState.effect15ValueB);
						android.util.Log.e("Json:eyebrow_clean::", ""
								+ editState.effect15ValueD);

						if (!editState.effect15Name.equals("none")) {
							browDeco.applyBrow("eyebrows/"
									+ editState.effect15Name,
									editState.effect15ValueA,
									editState.effect15ValueC,
									editState.effect15ValueB,
									editState.effect15ValueD);
						}

						editState.effect1Name = arrayList.get(22);
						editState.effect1ValueA = Integer
								.parseInt(arrayList.get(23));
						editState.effect1ValueB = Integer
								.parseInt(arrayList.get(24));

						android.util.Log.e("Json:eyeline_tex::", ""
								+ editState.effect1Name);
						android.util.Log.e("Json:eyeline_tid::", ""
								+ editState.effect1ValueA);
						android.util.Log.e("Json:eyeline_val::", ""
								+ editState.effect1ValueB);

						if (!editState.effect1Name.equals("none")) {
							String str = "eyeline/" + editState.effect1Name;
							eyesDeco.applyEyeLayer(1,
									editState.effect1ValueA, str,
									editState.effect1ValueB);
						}

						editState.effect2Name = arrayList.get(25);
						editState.effect2ValueA = Integer
								.parseInt(arrayList.get(26));
						editState.effect2ValueB = Integer
								.parseInt(arrayList.get(27));

						android.util.Log.e("Json:eyedlid_tex::", ""
								+ editState.effect2Name);
						android.util.Log.e("Json:eyedlid_tid::", ""
								+ editState.effect2ValueA);
						android.util.Log.e("Json:eyedlid_val::", ""
								+ editState.effect2ValueB);

						if (!editState.effect2Name.equals("none")) {
							String str = "eyelid/" + editState.effect2Name;

							eyesDeco.applyEyeLayer(3,
									editState.effect2ValueA, str,
									editState.effect2ValueB);
						}

						editState.effect17Name = arrayList.get(19);
						editState.effect17ValueA = Integer.parseInt(arrayList
								.get(20));
						editState.effect17ValueB = Integer.parseInt(arrayList
								.get(21));

						android.util.Log.e("Json:eyelash_tex::", ""
								+ editState.effect17Name);
						android.util.Log.e("Json:eyelash_tid::", ""
								+ editState.effect17ValueA);
						android.util.Log.e("Json:eyelash_val::", ""
								+ editState.effect17ValueB);

						if (!editState.effect17Name.equals("none")) {
							String str = "eyelash/" + editState.effect17Name;

							eyesDeco.applyEyeLayer(2,
									editState.effect17ValueA, str,
									editState.effect17ValueB);
						}

						editState.effect16Name = arrayList.get(28);
						editState.effect16ValueA = Integer.parseInt(arrayList
								.get(29));
						editState.effect16ValueB = 100;
						android.util.Log.e("Json:eyeshadow_tex::", ""
								+ editState.effect16Name);
						android.util.Log.e("Json:eyeshadow_tid::", ""
								+ editState.effect16ValueA);
						android.util.Log.e("Json:eyeshadow_val::", ""
								+ editState.effect16ValueB);

						if (!editState.effect16Name.equals("none")) {
							String str = "eyeshadow_filter/"
									+ editState.effect16Name;

							eyesDeco.applyEyeLayer(4,
									editState.effect16ValueA, str,
									editState.effect16ValueB);
						}

						editState.effect3Name = arrayList.get(30);
						editState.effect3ValueA = Integer.parseInt(arrayList
								.get(32));
						editState.effect3ValueB = 100;

						android.util.Log.e("Json:eyeball_tex::", ""
								+ editState.effect3Name);
						android.util.Log.e("Json:eyeball_tid::", ""
								+ editState.effect3ValueA);
						android.util.Log.e("Json:eyeball_val::", ""
								+ editState.effect3ValueB);

						if (!editState.effect3Name.equals("none")) {
							String str = "eyecontact/" + editState.effect3Name;

							eyesDeco.applyEyeLayer(5,
									editState.effect3ValueA, str,
									editState.effect3ValueB);
						}
					}

				} catch (Exception e) {
					// A missing index or a non-numeric value throws, stops the remaining layers
					// and lands here. Layers already applied stay in place, and the result is
					// still true.
					e.printStackTrace();
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Runs on the UI thread after the background step.
				finishApply(result);
			}

			protected void finishApply(Boolean result) {
				super.onPostExecute(result);

				// Work is finished only for the calls whose pre-step showed the loading dialog. It
				// schedules the dialog's dismissal, calls onEndEditor(1) to pair with
				// onStartEditor(20), calls the native get with 1 on the bitmap, and reports onEnd
				// to the listener.
				if (!rateUspopup) {
					if (position < 7) {
						invalidate();

						hideLoadingDelayed();

						NativeFunc.onEndEditor(1);
						Helpers.nativeGetPhoto(bitmap, 1);

						if (listener != null) {
							listener.onEnd();
						}
					}
				} else {
					invalidate();

					hideLoadingDelayed();

					NativeFunc.onEndEditor(1);
					Helpers.nativeGetPhoto(bitmap, 1);

					if (listener != null) {
						listener.onEnd();
					}
				}

			}

		}.execute(new Void[0]);
	}

	// =============================================================================

	// Applies a look given as a list of string values, with the lookup filter.
	public void applyCostumeLook(int id, ArrayList<String> arrayList,
			final int position, final boolean rateUspopups) {
		// Same flow as applyFilterLook, except the rate dialog starts at position 6. The
		// lookup filter is applied, blusher gets no colour id, eyeshadow comes from eyeshadow/,
		// and the eyeball name is read from index 31.
		new AsyncTask<Void, Void, Boolean>() {

			protected void onPreExecute() {
				super.onPreExecute();

				if (!rateUspopups) {
					// The look is applied below position 6 while the prompt is unanswered, or at
					// any position once it has been answered; position 6 and above with an
					// unanswered prompt only shows the dialog.
					if (position >= 6) {
						final Dialog dialog = new Dialog(MakeupStudio.activity,
								R.style.dialog_style);

						LayoutInflater inf = (LayoutInflater) MakeupStudio.activity
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						View v1 = inf.inflate(R.layout.whatsapp_cam_first,
								null);

						ImageView btn_edt = (ImageView) v1
								.findViewById(R.id.btnedit);
						ImageView btn_cancel = (ImageView) v1
								.findViewById(R.id.btncancel);

						dialog.setContentView(v1);
						dialog.show();

						btn_edt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Uri uri = Uri.parse("market://details?id="
										+ MakeupStudio.activity
												.getPackageName());
								Intent goToMarket = new Intent(
										Intent.ACTION_VIEW, uri);
								goToMarket
										.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
												| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
												| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
								try {
									MakeupStudio.activity
											.startActivity(goToMarket);

								} catch (ActivityNotFoundException e) {
									MakeupStudio.activity
											.startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse("http://play.google.com/store/apps/details?id="
																	+ MakeupStudio.activity
																			.getPackageName())));
								}

								MakeupStudio.rateUspopup = true;
								MakeupStudio.editor.putBoolean("rateUspopup",
										true);
								MakeupStudio.editor.commit();

								dialog.dismiss();
							}
						});
						btn_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MakeupStudio.rateUspopup = true;
								MakeupStudio.editor.putBoolean("rateUspopup",
										true);
								MakeupStudio.editor.commit();
								dialog.dismiss();
							}
						});
					} else {
						// position < 6
						resetEditor();
						NativeFunc.onStartEditor(20);
						showLoading("Loading");
					}
				} else {
					resetEditor();
					NativeFunc.onStartEditor(20);
					showLoading("Loading");
				}
			}

			protected Boolean doInBackground(Void... params) {
				try {

					if (!rateUspopups) {
						if (position < 6) {
							editState.effect9ValueB = id;

							editState.effect10Name = arrayList.get(0);
							editState.effect11Name = arrayList.get(1);

							android.util.Log.e("Json:name::", ""
									+ editState.effect10Name);
							android.util.Log.e("Json:type::", ""
									+ editState.effect11Name);

							editState.effect11Value = Integer
									.parseInt(arrayList.get(2));

							if (editState.effect11Value >= 0) {
								android.util.Log.e("APPLY FILTER::", "COME");

								BeautyFilter filter = new BeautyFilter(
										editState.effect11Value);

								BeautyPlus.applyFilterOnImage(filter,
										bitmap);
								android.util.Log.e("APPLY FILTER::", "OVER");
								util.setfilter = false;
							}

							editState.effect12Name = arrayList.get(3);
							editState.effect12ValueA = Integer
									.parseInt(arrayList.get(4));

							android.util.Log.e("Json:filter_name::", ""
									+ editState.effect12Name);
							android.util.Log.e("Json:filter_val::", ""
									+ editState.effect12ValueA);

							if (!editState.effect12Name.equals("none")) {
								android.util.Log.e("APPLY FILER2::", "COME");

								// The lookup strength is the list value divided by 100, so 75
								// gives 0.75. It runs after the beauty filter and before the
								// native hand-off with 3.
								BeautyPlus.applyFilterOnImage(BeautyPlus
										.getLookupFilter(
												String.format(
														"beauty_cyrivel/%s.png",
														editState.effect12Name),
												editState.effect12ValueA / 100f),
										bitmap);

								android.util.Log.e("APPLY FILER2::", "OVER");

							}
							Helpers.nativeSetPhoto(bitmap, 3);

							editState.effect13ValueA = Integer
									.parseInt(arrayList.get(8));
							editState.effect13ValueB = Integer
									.parseInt(arrayList.get(9));

							android.util.Log.e("Json:lipcolor_id::", ""
									+ editState.effect13ValueA);
							android.util.Log.e("Json:lipcolor_val::", ""
									+ editState.effect13ValueB);

							if (editState.effect13ValueA >= 0) {
								android.util.Log.e("APPLY FILER3::", "COME");

								lipsDeco.applyLipColor(
										editState.effect13ValueA,
										(editState.effect13ValueB));

								android.util.Log.e("APPLY FILER3::", "OVER");
							}

							editState.effect13ValueC = Integer
									.parseInt(arrayList.get(10));
							android.util.Log.e("Json:teeth_whiten::", ""
									+ editState.effect13ValueC);

							if (editState.effect13ValueC > 0) {
								lipsDeco.whitenTeeth(
										editState.effect13ValueC);
							}

							editState.effect14Name = arrayList.get(11);
							editState.effect14ValueA = Integer
									.parseInt(arrayList.get(12));
							editState.effect14ValueB = Integer
									.parseInt(arrayList.get(13));

							android.util.Log.e("Json:blusher_tex::", ""
									+ editState.effect14Name);
							android.util.Log.e("Json:blusher_tid::", ""
									+ editState.effect14ValueA);
							android.util.Log.e("Json:blusher_val::", ""
									+ editState.effect14ValueB);

							if (!editState.effect14Name.equals("none")) {
								String str = "blushess/"
										+ editState.effect14Name;

								lipsDeco.applyBlusher(
										editState.effect14ValueA,
										str, editState.effect14ValueB,
										"none", "none");
							}

							editState.effect15Name = arrayList
									.get(14);
							editState.effect15ValueA = Integer
									.parseInt(arrayList.get(15));
							editState.effect15ValueC = Integer
									.parseInt(arrayList.get(16));
							editState.effect15ValueB = Integer
									.parseInt(arrayList.get(17));
							editState.effect15ValueD = Integer
									.parseInt(arrayList.get(18));

							android.util.Log.e("Json:eyebrow_tex::", ""
									+ editState.effect15Name);
							android.util.Log.e("Json:eyebrow_tid::", ""
									+ editState.effect15ValueA);
							android.util.Log.e("Json:eyebrow_cid::", ""
									+ editState.effect15ValueC);
							android.util.Log.e("Json:eyebrow_val::", ""
									+ editState.effect15ValueB);
							android.util.Log.e("Json:eyebrow_clean::", ""
									+ editState.effect15ValueD);

							if (!editState.effect15Name.equals("none")) {
								browDeco
										.applyBrow("eyebrows/"
												+ editState.effect15Name,
												editState.effect15ValueA,
												editState.effect15ValueC,
												editState.effect15ValueB,
												editState.effect15ValueD);
							}

							editState.effect1Name = arrayList.get(22);
							editState.effect1ValueA = Integer
									.parseInt(arrayList.get(23));
							editState.effect1ValueB = Integer
									.parseInt(arrayList.get(24));

							android.util.Log.e("Json:eyeline_tex::", ""
									+ editState.effect1Name);
							android.util.Log.e("Json:eyeline_tid::", ""
									+ editState.effect1ValueA);
							android.util.Log.e("Json:eyeline_val::", ""
									+ editState.effect1ValueB);

							if (!editState.effect1Name.equals("none")) {
								String str = "eyeline/"
										+ editState.effect1Name;
								eyesDeco.applyEyeLayer(1,
										editState.effect1ValueA, str,
										editState.effect1ValueB);
							}

							editState.effect2Name = arrayList.get(25);
							editState.effect2ValueA = Integer
									.parseInt(arrayList.get(26));
							editState.effect2ValueB = Integer
									.parseInt(arrayList.get(27));

							android.util.Log.e("Json:eyedlid_tex::", ""
									+ editState.effect2Name);
							android.util.Log.e("Json:eyedlid_tid::", ""
									+ editState.effect2ValueA);
							android.util.Log.e("Json:eyedlid_val::", ""
									+ editState.effect2ValueB);

							if (!editState.effect2Name.equals("none")) {
								String str = "eyelid/" + editState.effect2Name;

								eyesDeco.applyEyeLayer(3,
										editState.effect2ValueA, str,
										editState.effect2ValueB);
							}

							editState.effect17Name = arrayList.get(19);
							editState.effect17ValueA = Integer
									.parseInt(arrayList.get(20));
							editState.effect17ValueB = Integer
									.parseInt(arrayList.get(21));

							android.util.Log.e("Json:eyelash_tex::", ""
									+ editState.effect17Name);
							android.util.Log.e("Json:eyelash_tid::", ""
									+ editState.effect17ValueA);
							android.util.Log.e("Json:eyelash_val::", ""
									+ editState.effect17ValueB);

							if (!editState.effect17Name.equals("none")) {
								String str = "eyelash/"
										+ editState.effect17Name;

								eyesDeco.applyEyeLayer(2,
										editState.effect17ValueA, str,
										editState.effect17ValueB);
							}

							editState.effect16Name = arrayList.get(28);
							editState.effect16ValueA = Integer
									.parseInt(arrayList.get(29));
							editState.effect16ValueB = 100;
							android.util.Log.e("Json:eyeshadow_tex::", ""
									+ editState.effect16Name);
							android.util.Log.e("Json:eyeshadow_tid::", ""
									+ editState.effect16ValueA);
							android.util.Log.e("Json:eyeshadow_val::", ""
									+ editState.effect16ValueB);

							if (!editState.effect16Name.equals("none")) {
								String str = "eyeshadow/"
										+ editState.effect16Name;

								eyesDeco.applyEyeLayer(4,
										editState.effect16ValueA, str,
										editState.effect16ValueB);
							}

							editState.effect3Name = arrayList.get(31);
							editState.effect3ValueA = Integer
									.parseInt(arrayList.get(32));
							editState.effect3ValueB = 100;

							android.util.Log.e("Json:eyeball_tex::", ""
									+ editState.effect3Name);
							android.util.Log.e("Json:eyeball_tid::", ""
									+ editState.effect3ValueA);
							android.util.Log.e("Json:eyeball_val::", ""
									+ editState.effect3ValueB);

							if (!editState.effect3Name.equals("none")) {
								String str = "eyecontact/"
										+ editState.effect3Name;
							}
						}
					} else {
						editState.effect9ValueB = id;

						editState.effect10Name = arrayList.get(0);
						editState.effect11Name = arrayList.get(1);

						android.util.Log.e("Json:name::", ""
								+ editState.effect10Name);
						android.util.Log.e("Json:type::", ""
								+ editState.effect11Name);

						editState.effect11Value = Integer
								.parseInt(arrayList.get(2));

						if (editState.effect11Value >= 0) {
							android.util.Log.e("APPLY FILTER::", "COME");

							BeautyFilter filter = new BeautyFilter(
									editState.effect11Value);

							BeautyPlus.applyFilterOnImage(filter, bitmap);
							android.util.Log.e("APPLY FILTER::", "OVER");
							util.setfilter = false;
						}

						editState.effect12Name = arrayList.get(3);
						editState.effect12ValueA = Integer
								.parseInt(arrayList.get(4));

						android.util.Log.e("Json:filter_name::", ""
								+ editState.effect12Name);
						android.util.Log.e("Json:filter_val::", ""
								+ editState.effect12ValueA);

						if (!editState.effect12Name.equals("none")) {
							android.util.Log.e("APPLY FILER2::", "COME");

							BeautyPlus.applyFilterOnImage(BeautyPlus
									.getLookupFilter(
										String.format(
											"beauty_cyrivel/%s.png",
											editState.effect12Name),
										editState.effect12ValueA / 100f),
									bitmap);

							android.util.Log.e("APPLY FILER2::", "OVER");

						}
						Helpers.nativeSetPhoto(bitmap, 3);

						editState.effect13ValueA = Integer
								.parseInt(arrayList.get(8));
						editState.effect13ValueB = Integer
								.parseInt(arrayList.get(9));

						android.util.Log.e("Json:lipcolor_id::", ""
								+ editState.effect13ValueA);
						android.util.Log.e("Json:lipcolor_val::", ""
								+ editState.effect13ValueB);

						if (editState.effect13ValueA >= 0) {
							android.util.Log.e("APPLY FILER3::", "COME");

							lipsDeco.applyLipColor(editState.effect13ValueA,
									(editState.effect13ValueB));

							android.util.Log.e("APPLY FILER3::", "OVER");
						}

						editState.effect13ValueC = Integer
								.parseInt(arrayList.get(10));
						android.util.Log.e("Json:teeth_whiten::", ""
								+ editState.effect13ValueC);

						if (editState.effect13ValueC > 0) {
							lipsDeco.whitenTeeth(
									editState.effect13ValueC);
						}

						editState.effect14Name = arrayList.get(11);
						editState.effect14ValueA = Integer
								.parseInt(arrayList.get(12));
						editState.effect14ValueB = Integer
								.parseInt(arrayList.get(13));

						android.util.Log.e("Json:blusher_tex::", ""
								+ editState.effect14Name);
						android.util.Log.e("Json:blusher_tid::", ""
								+ editState.effect14ValueA);
						android.util.Log.e("Json:blusher_val::", ""
								+ editState.effect14ValueB);

						if (!editState.effect14Name.equals("none")) {
							String str = "blushess/" + editState.effect14Name;

							lipsDeco.applyBlusher(editState.effect14ValueA, str,
									editState.effect14ValueB, "none", "none");
						}

						editState.effect15Name = arrayList.get(14);
						editState.effect15ValueA = Integer.parseInt(arrayList
								.get(15));
						editState.effect15ValueC = Integer.parseInt(arrayList
								.get(16));
						editState.effect15ValueB = Integer.parseInt(arrayList
								.get(17));
						editState.effect15ValueD = Integer.parseInt(arrayList
								.get(18));

						android.util.Log.e("Json:eyebrow_tex::", ""
								+ editState.effect15Name);
						android.util.Log.e("Json:eyebrow_tid::", ""
								+ editState.effect15ValueA);
						android.util.Log.e("Json:eyebrow_cid::", ""
								+ editState.effect15ValueC);
						android.util.Log.e("Json:eyebrow_val::", ""
								+ editState.effect15ValueB);
						android.util.Log.e("Json:eyebrow_clean::", ""
								+ editState.effect15ValueD);

						if (!editState.effect15Name.equals("none")) {
							browDeco.applyBrow("eyebrows/"
									+ editState.effect15Name,
									editState.effect15ValueA,
									editState.effect15ValueC,
									editState.effect15ValueB,
									editState.effect15ValueD);
						}

						editState.effect1Name = arrayList.get(22);
						editState.effect1ValueA = Integer
								.parseInt(arrayList.get(23));
						editState.effect1ValueB = Integer
								.parseInt(arrayList.get(24));

						android.util.Log.e("Json:eyeline_tex::", ""
								+ editState.effect1Name);
						android.util.Log.e("Json:eyeline_tid::", ""
								+ editState.effect1ValueA);
						android.util.Log.e("Json:eyeline_val::", ""
								+ editState.effect1ValueB);

						if (!editState.effect1Name.equals("none")) {
							String str = "eyeline/" + editState.effect1Name;
							eyesDeco.applyEyeLayer(1,
									editState.effect1ValueA, str,
									editState.effect1ValueB);
						}

						editState.effect2Name = arrayList.get(25);
						editState.effect2ValueA = Integer
								.parseInt(arrayList.get(26));
						editState.effect2ValueB = Integer
								.parseInt(arrayList.get(27));

						android.util.Log.e("Json:eyedlid_tex::", ""
								+ editState.effect2Name);
						android.util.Log.e("Json:eyedlid_tid::", ""
								+ editState.effect2ValueA);
						android.util.Log.e("Json:eyedlid_val::", ""
								+ editState.effect2ValueB);

						if (!editState.effect2Name.equals("none")) {
							String str = "eyelid/" + editState.effect2Name;

							eyesDeco.applyEyeLayer(3,
									editState.effect2ValueA, str,
									editState.effect2ValueB);
						}

						editState.effect17Name = arrayList.get(19);
						editState.effect17ValueA = Integer.parseInt(arrayList
								.get(20));
						editState.effect17ValueB = Integer.parseInt(arrayList
								.get(21));

						android.util.Log.e("Json:eyelash_tex::", ""
								+ editState.effect17Name);
						android.util.Log.e("Json:eyelash_tid::", ""
								+ editState.effect17ValueA);
						android.util.Log.e("Json:eyelash_val::", ""
								+ editState.effect17ValueB);

						if (!editState.effect17Name.equals("none")) {
							String str = "eyelash/" + editState.effect17Name;

							eyesDeco.applyEyeLayer(2,
									editState.effect17ValueA, str,
									editState.effect17ValueB);
						}

						editState.effect16Name = arrayList.get(28);
						editState.effect16ValueA = Integer.parseInt(arrayList
								.get(29));
						editState.effect16ValueB = 100;
						android.util.Log.e("Json:eyeshadow_tex::", ""
								+ editState.effect16Name);
						android.util.Log.e("Json:eyeshadow_tid::", ""
								+ editState.effect16ValueA);
						android.util.Log.e("Json:eyeshadow_val::", ""
								+ editState.effect16ValueB);

						if (!editState.effect16Name.equals("none")) {
							String str = "eyeshadow/" + editState.effect16Name;

							eyesDeco.applyEyeLayer(4,
									editState.effect16ValueA, str,
									editState.effect16ValueB);
						}

						editState.effect3Name = arrayList.get(31);
						editState.effect3ValueA = Integer.parseInt(arrayList
								.get(32));
						editState.effect3ValueB = 100;

						android.util.Log.e("Json:eyeball_tex::", ""
								+ editState.effect3Name);
						android.util.Log.e("Json:eyeball_tid::", ""
								+ editState.effect3ValueA);
						android.util.Log.e("Json:eyeball_val::", ""
								+ editState.effect3ValueB);

						if (!editState.effect3Name.equals("none")) {
							String str = "eyecontact/" + editState.effect3Name;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				finishApply(result);
			}

			protected void finishApply(Boolean result) {
				super.onPostExecute(result);

				if (!rateUspopups) {
					// Same finishing as applyFilterLook, with the position test at 6.
					if (position < 6) {
						invalidate();

						hideLoadingDelayed();

						NativeFunc.onEndEditor(1);
						Helpers.nativeGetPhoto(bitmap, 1);

						if (listener != null) {
							listener.onEnd();
						}
					}
				} else {
					invalidate();

					hideLoadingDelayed();

					NativeFunc.onEndEditor(1);
					Helpers.nativeGetPhoto(bitmap, 1);

					if (listener != null) {
						listener.onEnd();
					}
				}

			}

		}.execute(new Void[0]);
	}

	// Loads a YouLook item from its JSON description and applies it.
	public void loadYoulookItem(final int itemId, final String filePath) {
		// No rate prompt is involved: every call resets the editor, loads the file and reports
		// when done.
		Log.debug("MakeupView", "# doLoadYoulookItem... " + filePath);

		new AsyncTask<Void, Void, Boolean>() {

			protected void onPreExecute() {
				super.onPreExecute();
				resetEditor();

				NativeFunc.onStartEditor(20);
				showLoading("Loading");
			}

			protected Boolean doInBackground(Void... params) {
				try {

					// Reads the file contents through ResMgr.getDataPath and parses them as one
					// JSON object. A missing file or malformed JSON throws into the catch below,
					// so nothing is applied, but the finishing step still runs.
					JSONObject json = new JSONObject(new String(ResMgr.getDataPath(filePath)));

					editState.effect9ValueB = itemId;

					editState.effect10Name = json.optString("name");

					editState.effect11Name = json.optString("type");

					// optInt gives 0 for a missing key and does not throw. A missing beauty_level
					// therefore runs the filter at level 0, and a missing lipcolor_id applies lip
					// colour 0.
					editState.effect11Value = json.optInt("beauty_level");

					if (editState.effect11Value >= 0) {

						BeautyFilter filter = new BeautyFilter(
								editState.effect11Value);
						BeautyPlus.applyFilterOnImage(filter, bitmap);
					}

					editState.effect12Name = json.optString("filter_name");

					editState.effect12ValueA = json.optInt("filter_val");

					if (!editState.effect12Name.equals("none")) {

						// filter_val is a percentage: 60 becomes strength 0.6.
						BeautyPlus.applyFilterOnImage(BeautyPlus
								.getLookupFilter(
										String.format(
												"beauty_cyrivel/%s.png",
												editState.effect12Name),
										editState.effect12ValueA / 100f),
								bitmap);

					}
					// As in the list-based loaders, the native hand-off with 3 comes after the
					// whole-image filters and before the per-feature layers.
					Helpers.nativeSetPhoto(bitmap, 3);

					editState.effect13ValueA = json
							.optInt("lipcolor_id");
					editState.effect13ValueB = json
							.optInt("lipcolor_val");

					if (editState.effect13ValueA >= 0) {
						lipsDeco.applyLipColor(editState.effect13ValueA,
								(editState.effect13ValueB));
					}

					editState.effect13ValueC = json
							.optInt("teeth_whiten");

					if (editState.effect13ValueC > 0) {
						lipsDeco.whitenTeeth(
								editState.effect13ValueC);
					}

					editState.effect14Name = json.optString("blusher_tex");
					editState.effect14ValueA = json.optInt("blusher_tid");
					editState.effect14ValueB = json.optInt("blusher_val");

					if (!editState.effect14Name.equals("none")) {
						String str = "face_blusher/" + editState.effect14Name;
					}

					editState.effect15Name = json.optString("eyebrow_tex");
					editState.effect15ValueA = json.optInt("eyebrow_tid");
					editState.effect15ValueC = json.optInt("eyebrow_cid");
					editState.effect15ValueB = json.optInt("eyebrow_val");
					editState.effect15ValueD = json.optInt("eyebrow_clean");

					if (!editState.effect15Name.equals("none")) {
						// Asset folders here carry an eyes_ prefix, unlike the list-based loaders,
						// and the eyeshadow and eyeball strengths come from the JSON instead of a
						// fixed 100.
						browDeco.applyBrow("eyes_eyebrow/" + editState.effect15Name,
								editState.effect15ValueA,
								editState.effect15ValueC,
								editState.effect15ValueB,
								editState.effect15ValueD);
					}

					editState.effect1Name = json.optString("eyeline_tex");
					editState.effect1ValueA = json.optInt("eyeline_tid");
					editState.effect1ValueB = json.optInt("eyeline_val");

					if (!editState.effect1Name.equals("none")) {
						String str = "eyes_eyeline/" + editState.effect1Name;
						eyesDeco.applyEyeLayer(1, editState.effect1ValueA,
								str, editState.effect1ValueB);
					}

					editState.effect2Name = json.optString("eyedlid_tex");
					editState.effect2ValueA = json.optInt("eyedlid_tid");
					editState.effect2ValueB = json.optInt("eyedlid_val");

					if (!editState.effect2Name.equals("none")) {
						String str = "eyes_eyedlid/" + editState.effect2Name;

						eyesDeco.applyEyeLayer(3, editState.effect2ValueA,
								str, editState.effect2ValueB);
					}

					editState.effect17Name = json.optString("eyelash_tex");
					editState.effect17ValueA = json.optInt("eyelash_tid");
					editState.effect17ValueB = json.optInt("eyelash_val");

					if (!editState.effect17Name.equals("none")) {
						String str = "eyes_eyelash/" + editState.effect17Name;

						eyesDeco.applyEyeLayer(2, editState.effect17ValueA,
								str, editState.effect17ValueB);
					}

					editState.effect16Name = json.optString("eyeshadow_tex");
					editState.effect16ValueA = json.optInt("eyeshadow_tid");
					editState.effect16ValueB = json.optInt("eyeshadow_val");

					if (!editState.effect16Name.equals("none")) {
						String str = "eyes_shadow/" + editState.effect16Name;

						eyesDeco.applyEyeLayer(4, editState.effect16ValueA,
								str, editState.effect16ValueB);
					}

					editState.effect3Name = json.optString("eyeball_tex");
					editState.effect3ValueA = json.optInt("eyeball_tid");
					editState.effect3ValueB = json.optInt("eyeball_val");

					if (!editState.effect3Name.equals("none")) {
						String str = "eyes_eyeball/" + editState.effect3Name;

						eyesDeco.applyEyeLayer(5, editState.effect3ValueA,
								str, editState.effect3ValueB);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				finishYoulook(result);
			}

			protected void finishYoulook(Boolean result) {
				super.onPostExecute(result);

				// Schedules the dialog's dismissal, pairs onStartEditor(20) with onEndEditor(1),
				// calls the native get with 1 and reports onEnd; this finishing step does not call
				// invalidate.
				hideLoadingDelayed();

				NativeFunc.onEndEditor(1);
				Helpers.nativeGetPhoto(bitmap, 1);

				if (listener != null) {
					listener.onEnd();
				}
			}

		}.execute(new Void[0]);
	}

	// Loads a Cosplay item from its JSON description and applies it.
	public void loadCosplayItem(final int itemId, final String filePath) {
		// Same reset, load and finish cycle as loadYoulookItem, but for cosplay layers and hair,
		// and with a curve filter in place of the beauty and lookup filters.
		Log.debug("MakeupView", "# doLoadCosplayItem... " + filePath);

		new AsyncTask<Void, Void, Boolean>() {

			protected void onPreExecute() {
				super.onPreExecute();
				resetEditor();
				NativeFunc.onStartEditor(20);
				showLoading("Loading");
			}

			protected Boolean doInBackground(Void... params) {
				try {
					JSONObject json = new JSONObject(new String(ResMgr.getDataPath(filePath)));

					editState.effect9ValueB = itemId;

					editState.effect10Name = json.optString("name");
					editState.effect11Name = json.optString("type");

					editState.effect12Name = json
							.optString("filter_name");

					editState.effect12ValueA = json
							.optInt("filter_val");

					if (!editState.effect12Name.equals("none")) {

						// The curve strength is scaled from a percentage to 0 to 255 and
						// truncated: 40 gives 40 / 100 × 255 = 102, and 100 gives 255. The call is
						// made on BeautyPlus without passing the bitmap.
						BeautyPlus.nativeCurveFilter("beauty_curves/"
								+ editState.effect12Name, (int) (editState.effect12ValueA / 100.0 * 255.0));
					}
					// Here the native get with 3 follows the curve filter, while the look loaders
					// call the set with 3; the finishing step below likewise calls the set with 1
					// rather than the get.
					Helpers.nativeGetPhoto(bitmap,3);

					editState.effect4Name = json
							.optString("cos_eyes_tex");
					editState.effect4ValueA = json.optInt("cos_eyes_tid");
					editState.effect4ValueB = json.optInt("cos_eyes_val");

					if (!editState.effect4Name.equals("none")) {
						String str = "cosplay_eyes/" + editState.effect4Name;

						// applyItem's first argument selects the cosplay layer: 1 eyes, 2 lips, 3
						// draw and 4 for the cosplay_hallo folder. Each layer is skipped when its
						// texture name is "none".
						cosplayDeco.applyItem(1,
								editState.effect4ValueA, str,
								editState.effect4ValueB);
					}

					editState.effect5Name = json
							.optString("cos_lips_tex");
					editState.effect5ValueA = json.optInt("cos_lips_tid");
					editState.effect5ValueB = json.optInt("cos_lips_val");

					if (!editState.effect5Name.equals("none")) {

						String str = "cosplay_lips/" + editState.effect5Name;

						cosplayDeco.applyItem(2,
								editState.effect5ValueA, str,
								editState.effect5ValueB);
					}

					editState.effect6Name = json
							.optString("cos_draw_tex");

					editState.effect6ValueA = json.optInt("cos_draw_tid");
					editState.effect6ValueB = json.optInt("cos_draw_val");

					if (!editState.effect6Name.equals("none")) {
						String str = "cosplay_draw/" + editState.effect6Name;

						cosplayDeco.applyItem(3,
								editState.effect6ValueA, str,
								editState.effect6ValueB);
					}

					editState.effect7Name = json
							.optString("cos_hallo_tex");

					editState.effect7ValueA = json
							.optInt("cos_hallo_tid");
					editState.effect7ValueB = json
							.optInt("cos_hallo_val");

					if (!editState.effect7Name.equals("none")) {

						String str = "cosplay_hallo/" + editState.effect7Name;

						cosplayDeco.applyItem(4,
								editState.effect7ValueA, str,
								editState.effect7ValueB);
					}

					editState.effect8Name = json
							.optString("hair_tex");
					editState.effect8ValueA = json.optInt("hair_tid");
					editState.effect8ValueB = json
							.optInt("hair_color");

					if (!editState.effect8Name.equals("none")) {
						String str = editState.effect8Name;
						// The hair name is passed without a folder prefix, together with the hair
						// id and the colour.
						hairDeco.applyHair(editState.effect8ValueA,
								str, editState.effect8ValueB);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				finishCosplay(result);
			}

			protected void finishCosplay(Boolean result) {
				super.onPostExecute(result);

				hideLoadingDelayed();
				NativeFunc.onEndEditor(1);
				Helpers.nativeSetPhoto(bitmap, 1);
				if (listener != null) {
					listener.onEnd();
				}

			}

		}.execute(new Void[0]);
	}

	// =============================================================================

	// =============== Advanced Drawing ===================

	// Draws all decorations into the photo bitmap itself.
	public void applyEffectsToBitmap() {
		try {
			// Draws onto the photo bitmap itself, so the bitmap must be mutable. Creating a Canvas
			// on an immutable bitmap throws, and the catch prints it, leaving the bitmap
			// unchanged.
			Canvas canvas = new Canvas(bitmap);

			// Same stacking order as onDraw, but through each decorator's photo-space drawing;
			// twinkles and beautyFace are not drawn here.
			lipsDeco.drawToPhoto(canvas);

			browDeco.drawPreview(canvas);

			eyesDeco.drawToPhoto(canvas);

			cosplayDeco.drawItemsInPhotoSpace(canvas);

			hairDeco.drawHairPreview(canvas);

			accessoryDeco.drawOverlay(canvas);

			if (frameCover != null) {

				// The frame covers the full bitmap rather than the on-screen rectangle, because
				// this canvas works in photo pixels.
				canvas.drawBitmap(frameCover, frameRect, new RectF(0, 0,
						bitmap.getWidth(), bitmap.getHeight()), bitmapPaint);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =============== Touch Handling ===================
	public void onEffectTouch(MotionEvent event) {

		// The current mode's decorator sees every event first. The pinch-zoom handling below then
		// runs for the same event in every mode.
		if (isLipsMode())
			lipsDeco.onTouch(event);
		else if (this.isBrowMode()) {
			browDeco.handleTouch(event);
		} else if (this.isEyeMode()) {
			eyesDeco.onTouch(event);
		} else if (this.isFaceMode()) {
			beautyFace.onTouch(event);
		} else if (this.isHairMode()) {
			hairDeco.onTouchEvent(event);
		} else if (this.isAccessoryMode()) {
			accessoryDeco.handleTouch(event);
		} else if (this.isCosplayMode()) {
			cosplayDeco.onTouchEvent(event);
		}

		try {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				float curX = event.getX();
				float curY = event.getY();
				// Snapshot of userMatrix and of the touch point; later zoom moves are measured
				// from these.
				savedMatrix.set(userMatrix);
				startPoint.set(event.getX(), event.getY());
				hideHint();
				touchMode = DRAG;
				android.util.Log.e("Data", "111");
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:

				// When a finger lifts, the decorators get a fresh matrix here only if the scale is
				// 1 or less; zoom moves send it to them as they happen.
				if (getScale() <= 1.0f) {
					updateMatrices();
				}

				// Lifting either finger resets the mode, so the pinch does not resume while the
				// remaining finger keeps moving.
				touchMode = 0;
				android.util.Log.e("Data", "2222");
				break;

			case MotionEvent.ACTION_MOVE:
				android.util.Log.e("Data", "3333");
				// Only ZOOM changes the matrix; a single-finger move changes nothing here.
				if (touchMode == ZOOM) {

					float newDist = getPointerSpacing(event);
					// Spacings of 10 px or less are skipped, since at that size a small finger
					// movement would swing the ratio widely. A spacing of 300 px against 200 at
					// the start gives a scale of 1.5.
					if (newDist > 10f) {
						float scale = newDist / startDistance;

						// Rebuilt from the snapshot on every move: it translates by how far the
						// first finger has moved since ACTION_DOWN, then scales about the midpoint
						// fixed at the second finger's down event.
						userMatrix.set(savedMatrix);
						userMatrix.postTranslate(
								event.getX(0) - startPoint.x, event.getY(0)
										- startPoint.y);
						userMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);

						setImageMatrix(getPhotoMatrix());
						updateMatrices();
					}
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN: // second pointer
				android.util.Log.e("Data", "4444");

				startDistance = getPointerSpacing(event);

				// A second finger within 10 px of the first does not start a zoom, and the mode
				// stays DRAG.
				if (startDistance > 10f) {
					savedMatrix.set(userMatrix);
					getMidPoint(midPoint, event);
					touchMode = ZOOM;
				}

				startAngle = getPointerAngle(event);
				break;

			default:
				break;
			}

			// Redraws this view and its parent after every event, whether or not it was handled.
			invalidate();

			if (getParent() != null)
				((ViewGroup) getParent()).invalidate();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Distance between the first two pointers: offsets of 30 and 40 give 50. With fewer than two
	 * pointers getX(1) throws, and onEffectTouch catches it.
	 */
	private float getPointerSpacing(MotionEvent event) {
		double x = event.getX(0) - event.getX(1);
		double y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Average of the first two pointer positions, written into the given point so that no new
	 * object is made per event.
	 */
	private void getMidPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event
				.getY(1)) / 2);
	}

	/**
	 * Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180; dx -10 with dy 0
	 * gives 180.
	 */
	private float getPointerAngle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1),
				event.getX(0) - event.getX(1)));
	}

	// =============== Loading & Progress Dialog ===================
	public void showLoading(String loadingText) {

		// Built once and reused. Its 20 frames have durations in milliseconds that add up to 1180
		// per loop, and the loop repeats until the dialog closes.
		if (loadingDialog == null) {

			loadingDialog = new Dialog(context, R.style.dialog_style);

			loadingDialog.setContentView(R.layout.loading_dialog);

			AnimationDrawable frameAnim = new AnimationDrawable();

			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_000), 10);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_001), 50);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_002), 30);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_003), 70);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_004), 90);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_005), 70);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_006), 50);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_007), 30);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_008), 90);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_009), 70);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_010), 50);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_011), 70);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_012), 90);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_013), 30);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_014), 50);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_015), 90);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_016), 70);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_017), 50);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_018), 90);
			frameAnim.addFrame(
					getResources().getDrawable(R.drawable.loading_019), 30);

			frameAnim.setOneShot(false);

			ImageView image = ((ImageView) loadingDialog
					.findViewById(R.id.imageView));
			image.setImageDrawable(frameAnim);

			frameAnim.start();

			// Not cancellable, so the back key cannot close it; hideLoadingDelayed is the only
			// place it is dismissed.
			loadingDialog.setCancelable(false);
		}

		loadingDialog.show();
	}

	public void hideLoadingDelayed() {

		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the UI thread that runs the finishing steps.
		Handler handler = new Handler();
		// The dismissal fires 2000 ms later. Because the same dialog object is reused, a
		// showLoading call inside that window still has its dialog closed by this pending
		// dismissal.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (loadingDialog != null)
					loadingDialog.dismiss();
			}
		}, 2000);
	}
}
