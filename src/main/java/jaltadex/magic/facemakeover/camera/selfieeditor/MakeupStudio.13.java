package jaltadex.magic.facemakeover.camera.selfieeditor;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.prinotra.android.YouFace.NativeFunc;

import java.io.File;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

public class MakeupStudio extends Activity
{
	public static MakeupStudio instance;
	static {
		instance = null;
	};
	
	public static int studioMode = 1;
	public static boolean[] featureFlags = new boolean[50];
	ImageView Look, Mouth, Face, Eye, Hair, Accessaries;
	ImageView LipColor, Teethwhite;
	ImageView smoother, foundation, bluse, contour, facepain, faceshape,
			noise, blamish, shine;
	ImageView eyeliner, eyeleshesh, eyeshadow, eyeebrow, eyecolor, eyebeg,
			eyetuner, eyebriten, eyelid, redeye;
	ImageView hairstyle, haircolor, hairband, nackless, eyewhere, earring, hat;
	LinearLayout seek_layout;
	AdRequestHandler adhandler;
	
	private Uri photoUri;
	private String snapAction;
	private String cropAction;

	private ViewGroup selectedItem;
	private ImageButton buttonUndo, buttonRedo;
	private TextView titleText;
	public ViewGroup groupToolN;
	private ViewGroup groupSkin;
	private MakeupView makeupviewobg;
	private Dialog loadingDialog;
	private ViewGroup browBar;
	private ViewGroup eyeLayout;
	private ViewGroup groupOptionW;
	private ViewGroup browToolsLayout;
	
	private boolean faceRenderPending;
	private ViewGroup cosplayBar;
	private ViewGroup effectBar;
	private ViewGroup filterBar;
	
	/**
	 * One selectable entry in a makeup or effect bar. It holds its type key, position index,
	 * colour and the images used to draw it.
	 */
	class MakeupItem {
		public String type;
		public boolean enabled;
		public int index;
		public int colorValue;
		public String colorCode;
		public Bitmap thumbnail;
		public String imagePath;
		public Bitmap bitmap;
		public String blush_pattern;

		MakeupItem(MakeupStudio makeupStudio) {
		}
	}	

	public void setFilterOnclick(int i, MakeupItem sticker) {
		if (i == 0) {
			try {
				// Mode 0 handles cosplay looks. Items flagged enabled do nothing while the feature
				// is locked, and index 0 clears every edit.
				if (sticker.enabled && isFeatureLocked()) {
					Log.e("apply youlook makeup:", "f9571d");
				} else if (sticker.index == 0) {
					Log.e("apply youlook makeup:", "f9568a");
					makeupviewobg.resetEditor();
					makeupviewobg.invalidate();
				} else if (MakeupStudio.studioMode == 1) {
					Log.e("apply youlook makeup:", "f9577c");
				} else {
					makeupviewobg.loadCosplayItem(sticker.index, "youlook_cosplay/" + sticker.type + ".yol");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (i == 2) {
			// Mode 2 handles frame covers. Index 0 removes the cover, and any other index loads
			// main_covers/<type>.png.
			if (sticker.index == 0) {
				Log.e("setFrameCover::", "null");
				makeupviewobg.setFrameCover(null);
			} else {
				Log.e("setFrameCover::", "not null");
				makeupviewobg.setFrameCover(ResMgr.getBitmapPath("main_covers/" + sticker.type + ".png", 1));
			}
			makeupviewobg.invalidate();
		}
	}

	public void selectEyeOption(int i2) {
		if (i2 == 2) {
			try {
				ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyelash);
				v.setBackgroundResource(R.drawable.border_barsel);
				// The highlighted option view is stored as selectedItem's tag so the current
				// choice can be found later.
				selectedItem.setTag(v);
				initEyesBar(2, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (i2 == 1) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyeline);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initEyesBar(2, 1);
		}
		else if (i2 == 3) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyedlid);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initEyesBar(2, 3);
		}
		else if (i2 == 4) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyeshadow);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initEyesBar(2, 4);
		}
		else if (i2 == 5) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyeball);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initEyesBar(2, 5);
		}
	}

	public void selectLipOption(int i2) {
		if (i2 == 1) {
			try {
				ViewGroup v = (ViewGroup) findViewById(R.id.vEtLipColor);
				v.setBackgroundResource(R.drawable.border_barsel);
				selectedItem.setTag(v);
				titleText.setText("Lipstick");
				initLipsBar(3, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (i2 == 3) {
			initLipsBar(3, 3);
		}
	}

	public void selectCospOption(int i2) {
		if (i2 == 1) {
			try {
				ViewGroup v = (ViewGroup) findViewById(R.id.vEtCospEyes);
				v.setBackgroundResource(R.drawable.border_barsel);
				selectedItem.setTag(v);
				initCospBar(10, i2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (i2 == 2) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtCospLips);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initCospBar(10, i2);
		}
		else if (i2 == 3) {			
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtCospDraw);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initCospBar(10,i2);
		}
		else if (i2 == 4) {			
			initCospBar(10,i2);
		}
	}
	
	public void enterEditor(int i, int i2) {
		Log.e("value of i::", "" + i);
		Log.e("value of i2::", "" + i2);
		try {
			// The working bitmap is handed to the native side before edit mode starts, so the
			// editor opens on the current photo.
			Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).bitmap, 1);
			makeupviewobg.enterEditMode(i);
			NativeFunc.onStartEditor(i);
			Log.e("start switch::", "" + i);
			switch (i) {
			case 1:				
				titleText.setText("Eyebrow");
				browBar.setVisibility(0);
				titleText.setTag(browBar);
				AnimLib.flyIn(browBar, 600L, AnimLib.Direction.BOTTOM);
				// featureFlags is indexed by editor id and holds 50 entries, so only ids below 50
				// can be recorded. The brow bar is built on the first entry into this editor, or
				// again whenever i2 is 1.
				if (!featureFlags[i] || i2 == 1) {
					initBrowBar(1, 1);
				}
				featureFlags[i] = true;
				return;
			case 2:
				titleText.setText("Eyes Makeup");
				eyeLayout.setVisibility(0);
				titleText.setTag(eyeLayout);
				// An i2 of -1 opens the eye panel without picking an option. Any other value
				// preselects the matching eye tool (1 to 5).
				if (i2 != -1) {
					selectEyeOption(i2);
				} else {
					featureFlags[i] = true;
					if (!featureFlags[i]) {
						initEyesBar(2, 2);
					}
					featureFlags[i] = true;
				}
				return;
			case 3:
				titleText.setText("Lips Makeup");
				// Option 3 reuses this screen for blusher. It shows selectedItem and hides undo
				// and redo instead of the lip option group.
				if (i2 != 3) {
					groupOptionW.setVisibility(0);
					titleText.setTag(groupOptionW);
				} else {
					selectedItem.setVisibility(0);
					titleText.setText("Blusher Makeup");
					buttonUndo.setVisibility(8);
					buttonRedo.setVisibility(8);
				}
				if (i2 != -1) {
					selectLipOption(i2);
				} else {
					featureFlags[i] = false;
					if (!featureFlags[i]) {
						titleText.setText("Lipstick");
						initLipsBar(i, 1);
					}
					featureFlags[i] = true;
				}
				return;
			case 4:
				titleText.setText("Hair Salon");
				browToolsLayout.setVisibility(0);
				titleText.setTag(browToolsLayout);
				featureFlags[i] = false;

				if (!featureFlags[i]) {
					initHairBar(i, 1);
				}
				return;
			case 5:
				if (i2 == -1) {
					titleText.setText("Jewelry Makeup");
					Log.e("Jewelry Makeup", "Jewelry Makeup");
				} else {
					initJewelBar(5, i2);
				}
				return;
			case 10:
				titleText.setText("Photo Cosplay");
				cosplayBar.setVisibility(0);
				titleText.setTag(cosplayBar);
				AnimLib.flyIn(cosplayBar, 600L, AnimLib.Direction.BOTTOM);
				if (i2 != -1) {
					selectCospOption(i2);
				}
				return;
			case 11:
				titleText.setText("Cosplay Effect");
				effectBar.setVisibility(0);
				titleText.setTag(effectBar);
				AnimLib.flyIn(effectBar, 600L, AnimLib.Direction.BOTTOM);
				return;
			case 15:
				Log.e("Enter in case 15:", "");
				featureFlags[i] = true;
				if (i2 != -1) {
					initBeautyBar(15, i2);
				}
				return;
			case 16:
				Log.e("Enter in case 16:", "");
				titleText.setText("");
				// For filters, -1 shows the whole filter bar. A specific i2 opens that filter's
				// option panel directly.
				if (i2 == -1) {
					filterBar.setVisibility(0);
					titleText.setTag(filterBar);
					AnimLib.flyIn(filterBar, 600L, AnimLib.Direction.BOTTOM);
				} else {
					selectedItem.setVisibility(0);
					buttonUndo.setVisibility(8);
					buttonRedo.setVisibility(8);
				}
				if (i2 != -1) {
					initFilterBar(16, i2);
					return;
				} else {
					return;
				}
			default:
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Eroor in m9263i:", "" + e.getMessage());
		}
	}
	
	public void endEditor(boolean z) {
		try {
			// The effect is applied or discarded in the view first. The native editor is then
			// closed with the same choice, and nativeGetPhoto writes the result back into the
			// view's bitmap, so these three calls must run in this order.
			makeupviewobg.applyEffectOption(z);
			NativeFunc.onEndEditor(z ? 1 : 0);
			Helpers.nativeGetPhoto(((MakeupView) makeupviewobg).bitmap, 1);
			// Only a confirmed edit (z true) marks the face as needing a re-render. A cancelled
			// edit leaves the flag unchanged.
			if (z) {
				faceRenderPending = true;
			}
			groupSkin.removeAllViews();
			makeupviewobg.invalidate();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void prepareEditor() {
	}

	/**
	 * Touches reach the makeup view's effect handler first, and then Activity's default handling
	 * runs.
	 */
	public boolean onTouchEvent(MotionEvent motionEvent) {
		makeupviewobg.onEffectTouch(motionEvent);
		return super.onTouchEvent(motionEvent);
	}

	public void releaseBitmaps() {
		try {
			groupToolN.removeAllViews();
			// The bitmap is recycled and then set to null. A second call, or a later draw,
			// therefore sees null rather than a recycled bitmap.
			if (((MakeupView) makeupviewobg).bitmap != null) {
				((MakeupView) makeupviewobg).bitmap.recycle();
				((MakeupView) makeupviewobg).bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onStart() {
		super.onStart();
		jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "### onStart().....");
	}
	
	protected void onDestroy() {
		super.onDestroy();
		releaseBitmaps();
	}
	
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "### onResume().....");
		// A new AdRequestHandler is created and a new interstitial is requested on every resume,
		// not just once per activity.
		String intrestialid = getResources().getString(R.string.int_id);
		adhandler = new AdRequestHandler(intrestialid, this, this);
		adhandler.requestIntrestial_handler(this);

	}
	
	public void startCrop(String erivedimgs, String cropperImgs) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(erivedimgs)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("scale", true);
			Parcelable out = Uri.fromFile(new File(cropperImgs));
			// With return-data false, the cropper writes its result to the output file rather than
			// returning a bitmap in the intent. The result comes back under request code 5003.
			intent.putExtra("return-data", false);
			intent.putExtra("output", out);
			startActivityForResult(intent, 5003);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(instance, "Whoops - your device doesn't support the crop photo!", 0).show();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getRealPathFromURI(Context context, Uri contentUri) {
        // A null cursor means the resolver cannot describe the URI, so the URI's own path is
        // returned as is.
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // Only the first row's "_data" column is read. The value is whatever that column
            // holds, and it may be null.
            cursor.moveToFirst();
            int index = cursor.getColumnIndex("_data");
            String result = cursor.getString(index);
            cursor.close();
            return result;
        }
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MakeupStudio", "# onActivityResult");
		switch (requestCode) {
		case 5001:
			Log.e("enter in case::", "select photo");
			try {
				photoUri = data.getData();

				// Picking a photo under request 5001 and then cancelling closes the studio.
				if (resultCode == RESULT_OK) {
					if (photoUri != null) {
					}
					if (resultCode == Activity.RESULT_OK) {
						String filePath = getRealPathFromURI(this.getApplicationContext(), photoUri);						
						Log.e("SelectedFilePath::", "" + filePath);
					}					
					
					break;
				} else {
					finish();
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 5004:
			// When the camera capture (5004) succeeds, cropping starts with the captured file as
			// input and cropAction as output. If the capture is cancelled, the studio closes.
			if (resultCode == RESULT_OK) {
				startCrop(snapAction, cropAction);
				break;
			} else {
				finish();
				break;
			}
		case 5005:
			if (photoUri != null) {
				Log.e("Image Path main::", "" + BitmapHelper.getAbsolutePathFromUri(photoUri));
			}
			if (resultCode == Activity.RESULT_OK) {
				// Request 5005 expects a "FilePath" extra in the returned intent's extras.
				String filePath = (String) data.getExtras().get("FilePath");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void dismissLoading(String strErrorMsg) {
		try {
			// Checking isShowing avoids dismissing a dialog that is already closed. strErrorMsg is
			// not used.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoadingDelayed() {
		// The Handler binds to the calling thread's looper, so this method must be called on a
		// thread that has one, normally the UI thread. The dialog is closed two seconds later if
		// it exists.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		}, 2000L);
	}
	
	/**
	 * Binds the toolbar icons from the current layout. It must run after the content view is set,
	 * or every lookup returns null.
	 */
	public void AllfindviewByid() {
			Look = (ImageView) findViewById(R.id.ivMbLooks);
			Mouth = (ImageView) findViewById(R.id.ivMbMouth);
			Face = (ImageView) findViewById(R.id.ivMbBeauty);
			Eye = (ImageView) findViewById(R.id.ivMbeye);
			Hair = (ImageView) findViewById(R.id.ivMbHair);
			Accessaries = (ImageView) findViewById(R.id.ivMbAcce);
			// mouth......
			LipColor = (ImageView) findViewById(R.id.lipcolor);
			Teethwhite = (ImageView) findViewById(R.id.teethwhite);
			// face.....
			smoother = (ImageView) findViewById(R.id.imgsmoother);
			foundation = (ImageView) findViewById(R.id.imgfoundation);
			bluse = (ImageView) findViewById(R.id.ivMkBlush);
			contour = (ImageView) findViewById(R.id.imgcounter);
			facepain = (ImageView) findViewById(R.id.imgfacepaint);
			faceshape = (ImageView) findViewById(R.id.imgfaceshape);
			noise = (ImageView) findViewById(R.id.imgnoise);
			blamish = (ImageView) findViewById(R.id.imgblamise);
			shine = (ImageView) findViewById(R.id.imgshine);
			// eyes........
			eyeliner = (ImageView) findViewById(R.id.imgeyeliner);
			eyeleshesh = (ImageView) findViewById(R.id.imgleshesh);
			eyeshadow = (ImageView) findViewById(R.id.imgeyeshadow);
			eyeebrow = (ImageView) findViewById(R.id.imgbrow);
			eyecolor = (ImageView) findViewById(R.id.eyecolor);
			eyebeg = (ImageView) findViewById(R.id.imgbeg);
			eyetuner = (ImageView) findViewById(R.id.imgeyetuner);
			eyebriten = (ImageView) findViewById(R.id.imgbtiten);
			eyelid = (ImageView) findViewById(R.id.imgeyelid);
			redeye = (ImageView) findViewById(R.id.imgredeye);
			// hair and accessories....
			hairstyle = (ImageView) findViewById(R.id.imghairstyle);
			haircolor = (ImageView) findViewById(R.id.imagehaircolor);
			hairband = (ImageView) findViewById(R.id.imghairband);
			nackless = (ImageView) findViewById(R.id.imgneckless);
			eyewhere = (ImageView) findViewById(R.id.imgeyewere);
			earring = (ImageView) findViewById(R.id.imgearring);
			hat = (ImageView) findViewById(R.id.imghat);
			seek_layout = (LinearLayout) findViewById(R.id.seeklayout);
		}
}
