package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.example.opencvtest.VerticalSeekBar;
import com.prinotra.android.YouFace.NativeFunc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;

/**
 * Editor screen that hosts a MakeupView over the loaded photo; the static instance is read by
 * handlers (toast context, gallery lookup), so it must be set before they run.
 */
public class MakeupStudio extends Activity {
	public static MakeupStudio instance = null;
	ImageView Eye;
	TextView Option1;
	TextView Option2;
	private ViewGroup decorBar;
	private ViewGroup cosplayBar;
	private ViewGroup effectBar;
	LinearLayout accessories;
	private ImageButton buttonUndo;
	private ImageButton buttonRedo;
	private SeekBar seekBar;
	private VerticalSeekBar verticalSeekBar;
	private ViewGroup barLayout;
	private ViewGroup groupSkin;
	LinearLayout color;
	HorizontalScrollView demo;
	private int dp2Px;
	private Button applyButton;
	private TextView labelF;
	private TextView titleText;
	private ViewGroup groupOptionR;
	private ViewGroup groupOptionS;
	private ViewGroup selectedItem;
	private ViewGroup browBar;
	private ViewGroup eyeLayout;
	private ViewGroup groupOptionW;
	private ViewGroup browToolsLayout;
	private ViewGroup groupOptionY;
	private ViewGroup filterBar;
	LinearLayout faceTool;
	RecyclerView lipstickcolorhorizontal;
	Meri_Add_Wali_Class meraAD;
	private LinearLayout mmode;
	LinearLayout seek_layout;
	LinearLayout texture;
	public boolean faceDetected;
	/**
	 * Flat x,y array: landmark n sits at index 2n (x) and 2n+1 (y), so landmarks 36-47 span
	 * indices 72-95.
	 */
	public float[] faceLandmarks;
	private MakeupView makeupviewobg;
	private Drawable placeholderDrawable;
	private boolean applied;
	private Bitmap photoBitmap;
	private boolean faceRenderPending;
	String clickMenu;
	private ArrayList<String> listImages;
	ArrayList<LipColorItem> lipcolorSet;

	public void initViews2(){

		groupOptionR = (ViewGroup) findViewById(R.id.vEtTopBar);
		titleText = (TextView) findViewById(R.id.tvEtTitle);
		selectedItem = (ViewGroup) findViewById(R.id.vEtBotSb);
		browBar = (ViewGroup) findViewById(R.id.vEtBotBrow);
		eyeLayout = (ViewGroup) findViewById(R.id.vEtBotEyes);
		groupOptionW = (ViewGroup) findViewById(R.id.vEtBotLips);
		browToolsLayout = (ViewGroup) findViewById(R.id.vEtBotHair);
		groupOptionY = (ViewGroup) findViewById(R.id.vEtBotJewel);
		cosplayBar = (ViewGroup) findViewById(R.id.vEtBotCosplay);

		filterBar = (ViewGroup) findViewById(R.id.vEtBotFilter);
		decorBar = (ViewGroup) findViewById(R.id.vEtBotDecor);
		effectBar = (ViewGroup) findViewById(R.id.vEtBotEffect);

		barLayout = (ViewGroup) findViewById(R.id.vEtItemsBar);
		groupSkin = (ViewGroup) findViewById(R.id.vEtItemsBox);

		makeupviewobg.setHintView((ImageView) findViewById(R.id.ivEtHint));

		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		placeholderDrawable = getResources().getDrawable(
				R.drawable.scrubber_progress_horizontal_holo_light);
		verticalSeekBar = new VerticalSeekBar(getApplicationContext());
		verticalSeekBar.setProgressDrawable(placeholderDrawable);
		verticalSeekBar.setThumb(getResources().getDrawable(
				R.drawable.seekbar_thumb_selector));
		verticalSeekBar.setMax(100);

		SliderControl.SliderListener listener = new SliderControl.SliderListener() {
			@Override
			public void onStopTracking(int val) {
				// Vertical slider commits channel 1 on release; while dragging, only a preview
				// move is sent.
				labelF.setVisibility(View.GONE);
				makeupviewobg.setEffectValue(1, val);
			}

			@Override
			public void onProgressChanged(int val) {
				labelF.setText(""+val);
				labelF.setVisibility(View.VISIBLE);
				makeupviewobg.moveHair(1, val);
			}
		};
		verticalSeekBar.setListener(listener);

		groupOptionS = (ViewGroup) findViewById(R.id.vEtRightBar);
		groupOptionS.addView(verticalSeekBar, l);
		groupOptionS.setVisibility(View.GONE);
		applyButton = (Button) findViewById(R.id.btKeyPoint);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String applybuttonTag = (String) applyButton.getTag();
				// A missing tag counts as OFF, so the first tap turns the effect on.
				if(applybuttonTag==null||applybuttonTag.equals("OFF"))
				{
					applyButton.setBackgroundResource(R.drawable.finetune_presed);
					applyButton.setTag("ON");
					makeupviewobg.setEffectEnabled(true);
				}
				else
				{
					applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
					applyButton.setTag("OFF");
					makeupviewobg.setEffectEnabled(false);
				}
			}
		});

		// Consumes every touch so taps do not pass through the bar to views beneath.
		selectedItem.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ignore unwanted touch
				return true;
			}
		});

		ImageButton compare = (ImageButton) findViewById(R.id.btEtCompare);
		compare.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hold to compare: drawing is skipped while pressed and restored on release, with
				// the photo reloaded from slot 1 each time.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageButton) findViewById(R.id.btEtCompare))
							.setImageResource(R.drawable.compare_presed);
					makeupviewobg.setSkipDraw(true);
					refreshPhoto(1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					((ImageButton) findViewById(R.id.btEtCompare))
							.setImageResource(R.drawable.compare_unpresed);
					makeupviewobg.setSkipDraw(false);
					refreshPhoto(1);
				}
				return true;
			}
		});

		seekBar = (SeekBar) findViewById(R.id.sbEtVal);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				labelF.setVisibility(View.GONE);
				makeupviewobg.setEffectValue(0, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Only user drags update the preview; programmatic setProgress calls are ignored
				// here.
				if (fromUser) {
					labelF.setText(progress+"");
					labelF.setVisibility(View.VISIBLE);
					makeupviewobg.moveHair(0, progress);
				}

			}
		});
		buttonUndo = (ImageButton) findViewById(R.id.btSubOK);
		buttonUndo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {

					resetToolState();
					selectedItem.setVisibility(View.GONE);
					barLayout.setVisibility(View.GONE);
					groupOptionS.setVisibility(View.GONE);
					applyButton.setVisibility(View.GONE);
					// The title's tag holds the menu bar to restore; it must be set before this
					// runs or v is null and the catch swallows the failure.
					ViewGroup v = (ViewGroup) titleText.getTag();
					v.setVisibility(View.VISIBLE);
					AnimLib.flyIn(v, 600, AnimLib.Direction.BOTTOM);

					ViewGroup curItem = (ViewGroup) selectedItem.getTag();
					if (curItem != null)
						curItem.setBackgroundResource(R.drawable.btn_item_state);
					// Commit with true keeps the sub-mode changes; the cancel handler passes false
					// to discard them.
					makeupviewobg.commitSubMode(true);

					Toast.makeText(MakeupStudio.instance,"Applied",Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		buttonRedo = (ImageButton) findViewById(R.id.btSubCancel);
		buttonRedo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {

					resetToolState();
					selectedItem.setVisibility(View.GONE);
					barLayout.setVisibility(View.GONE);
					groupOptionS.setVisibility(View.GONE);
					applyButton.setVisibility(View.GONE);
					ViewGroup v = (ViewGroup) titleText.getTag();
					v.setVisibility(View.VISIBLE);
					AnimLib.flyIn(v, 600, AnimLib.Direction.BOTTOM);

					ViewGroup curItem = (ViewGroup) selectedItem.getTag();
					if (curItem != null)
						curItem.setBackgroundResource(R.drawable.btn_item_state);
					makeupviewobg.commitSubMode(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ImageButton apply = (ImageButton) findViewById(R.id.btEtDone);
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				resetToolState();
				applied = true;
				markApplied(true);
				savePhoto(2);
				meraAD.ADD_Chalao();
			}
		});

		ImageButton cancel = (ImageButton) findViewById(R.id.btEtCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				resetToolState();
				// Ends the native editor before reading the photo back, so the bitmap reflects the
				// editor's final state.
				NativeFunc.onEndEditor(0);
				Helpers.nativeGetPhoto(((MakeupView)makeupviewobg).bitmap,1);
				showSaveDialog();
			}
		});
	}

	public void saveSelectedImage(int mode) {
		try {
			loadImage(MyUtils.seleceted_uri_path.toString(), MyUtils.seleceted_uri_path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Native copy and invalidate must touch the view on the UI thread, so callers from any thread
	 * are marshalled here.
	 */
	public void refreshPhoto(final int index) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helpers.nativeGetPhoto(((MakeupView)makeupviewobg).bitmap,index);
				makeupviewobg.invalidate();
			}
		});
	}

	public void drawEyeContours(float[] landmarks) {
		try {
			Canvas canvas = new Canvas(((MakeupView)makeupviewobg).bitmap);
			Paint lineP = new Paint();
			lineP.setAntiAlias(true);
			lineP.setStrokeWidth(1.5f);
			lineP.setStyle(Paint.Style.STROKE);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.STROKE);
			// Midpoints of paired eye landmarks; each pair average picks one x and one y index,
			// e.g. (72+78) and (73+79) give one point. These values feed nothing drawn below.
			float l_x = (landmarks[72] + landmarks[78]) / 2;
			float l_y = (landmarks[73] + landmarks[79]) / 2;
			paint.setColor(Color.WHITE);
			float r_x = (landmarks[84] + landmarks[90]) / 2;
			float r_y = (landmarks[85] + landmarks[91]) / 2;
			paint.setColor(Color.WHITE);
			float[] el_x = new float[4];
			float[] el_y = new float[4];
			el_x[0] = (landmarks[74] + landmarks[76]) / 2;
			el_y[0] = (landmarks[75] + landmarks[77]) / 2;
			el_x[1] = (landmarks[80] + landmarks[82]) / 2;
			el_y[1] = (landmarks[81] + landmarks[83]) / 2;
			el_x[2] = (landmarks[86] + landmarks[88]) / 2;
			el_y[2] = (landmarks[87] + landmarks[89]) / 2;
			el_x[3] = (landmarks[92] + landmarks[94]) / 2;
			el_y[3] = (landmarks[93] + landmarks[95]) / 2;
			paint.setColor(Color.WHITE);
			for (int i = 0; i < 4; ++i) {
				float x = el_x[i];
				float y = el_y[i];
			}
			int startIdx, endIdx;
			// left eye contour: landmarks 36-41
			List<PointF> points = new ArrayList<PointF>();
			// End index is exclusive and doubled: landmarks 36..41 read indices 72..83, six
			// points, two floats each.
			endIdx = 42 * 2;
			for (startIdx = 36 * 2; startIdx < endIdx;) {
				points.add(new PointF(landmarks[startIdx],
						landmarks[startIdx + 1]));
				startIdx += 2;
			}
			drawSmoothPath(canvas, points, lineP);
			// right eye contour: landmarks 42-47
			points.clear();
			// Same stepping for landmarks 42..47, indices 84..95; the array must hold at least 96
			// floats or the catch swallows the out-of-range read and nothing is drawn.
			endIdx = 48 * 2;
			for (startIdx = 42 * 2; startIdx < endIdx;) {
				points.add(new PointF(landmarks[startIdx],
						landmarks[startIdx + 1]));
				startIdx += 2;
			}
			drawSmoothPath(canvas, points, lineP);
			makeupviewobg.invalidate();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void drawSmoothPath(Canvas canvas, List<PointF> points, Paint paint) {
		try {
			Path smoothPath = new Path();
			// Throws on an empty list; the catch below absorbs it, so an empty contour draws
			// nothing.
			PointF firstPoint = points.get(0);
			smoothPath.moveTo(firstPoint.x, firstPoint.y);

			// closed path of cubic segments through all points
			for (int i = 1; i <= points.size(); ++i) {
				PointF curPoint = points.get(i - 1);
				PointF nextPoint = (i == points.size()) ? firstPoint : points
						.get(i);
				float cpx1 = curPoint.x;
				float cpy1 = curPoint.y;
				float cpx2 = (curPoint.x + nextPoint.x) / 2;
				// The middle control point takes the upper y when moving right and the lower y
				// when moving left, bowing each segment outward along the contour.
				float cpy2 = (nextPoint.x > curPoint.x) ? Math.min(
						nextPoint.y, curPoint.y) : Math.max(nextPoint.y,
						curPoint.y);
				float cpx3 = nextPoint.x;
				float cpy3 = nextPoint.y;
				smoothPath.cubicTo(cpx1, cpy1, cpx2, cpy2, cpx3, cpy3);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setlandmark() {
		jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doFacialDetection...");
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			String errorMessage = "Error occurred! Please try again.";

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				try {
					// Landmarks are written into the shared faceLandmarks array in the background
					// thread; the view only receives them when the return value is positive.
					int ret = NativeFunc.facialDetect(faceLandmarks,
							faceLandmarks.length);
					if (ret > 0) {
						makeupviewobg.setFaceLandmarks(faceLandmarks);
					} else {
						errorMessage = AppUtil
								.getStringRS(R.string.detect_no_faces);
						Log.e("Face Detenathi Thayu","na" );
					}
					// Result is true even when no face was found; only an exception yields false,
					// so the no-faces message is set but not shown on that path.
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				onDetectionFinished(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Drawing stays suspended until detection reports success, so a failed run leaves
				// the view skipping draws.
				faceDetected = false;
				makeupviewobg.setSkipDraw(true);
				showProgress("Loading...  ");
			}

			protected void onDetectionFinished(Boolean result) {
				super.onPostExecute(result);
				hideProgress();
				Log.e("m9200a::", result+"");
				// Runs on every result, including failure, and reads the first formList entry, so
				// formList must not be empty.
				makeupviewobg.applyallfiltertask1(0, MyUtils.formList.get(0),0,true);
				if (result) {
					faceDetected = true;
					makeupviewobg.setSkipDraw(false);
					drawEyeContours(faceLandmarks);
				} else {
					showErrorDialog(errorMessage);

				}
			}
		};
		task.execute();
	}


	private void saveImageToGallery(String imagePath, boolean isSaveCopy) {

		try {
			// request MediaStore to scan newly added image
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[]{imagePath}, null, null);

			if (isSaveCopy) {
				boolean isExisted = BitmapHelper.isExistContentUri(
						MakeupStudio.instance, new File(imagePath));
				if (!isExisted) {

					MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, "", "");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void renderFaceCircle(boolean flag) {
		try {
			int dp2Px = AppUtil.dp2Px(200.0f);

			if (photoBitmap == null)
				photoBitmap = Bitmap.createBitmap(dp2Px, dp2Px,
						Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(photoBitmap);
			// The bitmap is reused across calls, so it is cleared before the oval mask is redrawn.
			photoBitmap.eraseColor(Color.TRANSPARENT);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setDither(true);
			p.setFilterBitmap(true);
			p.setStyle(Paint.Style.FILL);
			RectF dst = new RectF(0, 0, dp2Px, dp2Px);
			canvas.drawOval(dst, p);
			// square around landmark 27, sized from its distance to value 17
			int left, right, top, bottom;
			// Centre is landmark 27 (indices 54, 55); index 17 is a y value, so the radius is 1.1
			// times that y minus the centre y. Example: centre y 300, value 400 gives radius 110
			// and a 220-pixel square.
			int cx = (int) faceLandmarks[27 * 2];
			int cy = (int) faceLandmarks[27 * 2 + 1];
			// A value above the centre yields a negative radius, making left greater than right
			// and an inverted source rect.
			int radius = (int) ((faceLandmarks[17] - cy) * 1.1f);
			left = cx - radius;
			top = cy - radius;
			right = cx + radius;
			bottom = cy + radius;
			Rect src = new Rect(left, top,
					right, bottom);
			// SRC_IN keeps photo pixels only where the opaque oval was drawn, giving a round crop;
			// the oval must be drawn first.
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Effects are applied only when flag is false; switchMode always passes false.
			if (!flag)
				makeupviewobg.applyEffectsToBitmap();
			canvas.drawBitmap(((MakeupView)makeupviewobg).bitmap, src, dst, p);
			// Pushes the photo bitmap back into native slot 1 after drawing.
			Helpers.nativeGetPhoto(((MakeupView)makeupviewobg).bitmap,1);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void switchMode(final boolean flag) {

		// The face circle is rendered once in the background; the flag is cleared after rendering
		// so later calls open the dialog directly.
		if (faceRenderPending) {
			AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					boolean result = false;
					result = prepareImage(params);
					return result;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					onImagePrepared(result);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showProgress("Loading...  ");
				}

				protected Boolean prepareImage(Void... params) {
					renderFaceCircle(false);
					faceRenderPending = false;
					return true;
				}

				protected void onImagePrepared(Boolean result) {
					super.onPostExecute(result);
					hideProgress();
					if (flag)
						showMakeupDetailsDialog();
					else
						showCosplayDialog();
				}
			};
			task.execute();
		} else {
			if (flag)
				showMakeupDetailsDialog();
			else
				showCosplayDialog();
		}

	}
	public void eyeFunction(){

		groupOptionS.setVisibility(View.VISIBLE);
		barLayout.setVisibility(View.VISIBLE);
		applyButton.setVisibility(View.VISIBLE);
		// The current bitmap is handed to native slot 1 before the editor starts, so edits begin
		// from what is shown.
		Helpers.nativeSetPhoto(((MakeupView)makeupviewobg).bitmap,1);
		makeupviewobg.enterEditMode(2);
		NativeFunc.onStartEditor(2);
		makeupviewobg.getLandmarkPoint(2);

		setpressUnpress(3);
		subSetPressUnpress(2, 0);
		Option1.setText("Color");
		Option2.setText("Pattern");
		clickMenu = "eyeline";
		color.setVisibility(View.VISIBLE);
		texture.setVisibility(View.VISIBLE);
		color.setBackgroundColor(getResources().getColor(R.color.white));
		texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
		// Both lists are emptied before the eye palette fills, so items from the previous tool do
		// not mix in.
		listImages.clear();
		lipcolorSet.clear();

		lipstickcolorhorizontal.setVisibility(View.VISIBLE);
		seek_layout.setVisibility(View.GONE);
		// Tapping Eye while its panel is open closes it; otherwise the other panels collapse so
		// only one stays open.
		if (eyeLayout.getVisibility() == View.VISIBLE) {
			collapse((LinearLayout) eyeLayout);
			Eye.setBackgroundResource(R.drawable.eye_presed);
		} else {
			expand((LinearLayout) eyeLayout);

			collapse(faceTool);
			collapse(mmode);
			collapse(accessories);
			collapse((LinearLayout) browToolsLayout);
			// The delay lets the expanded layout measure before scrolling; scrolling at once would
			// use stale widths.
			demo.postDelayed(new Runnable() {
				@Override
				public void run() {
					demo.fullScroll(View.FOCUS_RIGHT);
				}
			}, 150L);
		}
	}

}
