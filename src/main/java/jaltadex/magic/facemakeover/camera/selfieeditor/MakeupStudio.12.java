package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppShare;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

/*
 * Makeup studio screen: builds the item bars (makeup, cosplay and decoration),
 * keeps the feature lock state and draws the face region.
 */
public class MakeupStudio extends Activity {
    public static MakeupStudio instance = null;
    public static int studioMode = 1;
	
	public static boolean externalSource = true;
	public static boolean cosplayFirstLoad = true;	
	private ViewGroup groupSkin;	
	private ViewGroup groupOptionH;
	/**
	 * item bar
	 */
	private ViewGroup groupOptionM;
	
	private ViewGroup decoBar;

	private MakeupView makeupviewobg;
    private ViewGroup baseBar;
	
    private ViewGroup activePanel;
    private int dp2Px;
	private int dp2Px2;
	private List<MakeupItem> items;
	LinearLayout vDecoBox;
	
	public float [] faceLandmarks;
 	private List<ImageView> lockIcons ;
			

    /**
     * This builds one clickable cell per entry in items and adds it to groupSkin. The bar's tag
     * always holds the selected cell, so only one cell looks selected at a time.
     */
    public void addItemsToBar(int itemType, int subType, int selectedIndex){
    	try{
 		List<MakeupItem> itemList = items;
		ViewGroup bar = groupSkin;
		int space = AppUtil.dp2Px(5f);
		boolean expanded = false;
		// The expanded style (types 15 and 16, or 5 with subType 5) uses the item-state
		// backgrounds. Every other type uses the on/off bar backgrounds.
		if (itemType == 5 && subType == 5 || itemType == 16 || itemType == 15) {
			expanded = true;
		}
		LinearLayout.LayoutParams itemParams = null;
		int iconSize = 0, iconPadding = 0;
		Integer showLabel = null;
		if (itemType == 16 || itemType == 15) {
			showLabel = 1;
			int itemSize = AppUtil.dp2Px(60f);
			iconSize = AppUtil.dp2Px(40f);
			iconPadding = AppUtil.dp2Px(2f);
			itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		} else if (itemType == 5 && subType == 5) {
			int itemSize = AppUtil.dp2Px(56f);
			iconSize = AppUtil.dp2Px(50f);
			iconPadding = AppUtil.dp2Px(2f);
			itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		} else {
			int itemSize = AppUtil.dp2Px(52f);
			iconSize = AppUtil.dp2Px(48f);
			iconPadding = space;
			itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		}
		itemParams.setMargins(AppUtil.dp2Px(5f), 0, 0, 0);
		for (int i = 0; i < itemList.size(); i++) {
			final MakeupItem tag = itemList.get(i);
			final LinearLayout v = new LinearLayout(instance);
			v.setOrientation(1/*LinearLayout.VERTICAL*/);
			v.setGravity(17/*Gravity.CENTER*/);
			v.setLayoutParams(itemParams);
			v.setClickable(true);
			if (expanded) {
				v.setBackgroundResource(R.drawable.btn_item_state);
			} else {
				v.setBackgroundResource(R.drawable.btn_itembar_off);
			}
			final boolean selectedStyle = expanded;
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					onBarItemClick();
					try {
						ViewGroup lastSelected = (ViewGroup) bar.getTag();
						if (lastSelected != null) {
							// Clicking the already selected cell returns early, so applyItem is
							// not run twice for the same item.
							if (lastSelected == v) {
								return;
							} else if (selectedStyle) {
								lastSelected.setBackgroundResource(R.drawable.btn_item_state);
							} else {
								lastSelected.setBackgroundResource(R.drawable.btn_itembar_off);
							}
						}
						bar.setTag(v);
						if (selectedStyle) {
							v.setBackgroundResource(R.drawable.btn_itemsel);
						} else {
							v.setBackgroundResource(R.drawable.btn_itembar_on);
						}
						makeupviewobg.applyItem(tag);
					} catch (Exception ex) {
						ex.printStackTrace();
						Log.e("error in click:m9228a", "");
					}
				}
			});
			// The preselected cell is recorded in the bar's tag. The first click elsewhere then
			// restores its normal background.
			if (selectedIndex == i) {
				if (selectedStyle) {
					v.setBackgroundResource(R.drawable.btn_itemsel);
				} else {
					v.setBackgroundResource(R.drawable.btn_itembar_on);
				}
				bar.setTag(v);
			}
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			ImageView img = new ImageView(instance);
			img.setLayoutParams(imgParams);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
			if (tag.thumbnail != null) {
				img.setImageBitmap(tag.thumbnail);
			// color swatch
			} else if (tag.type.equals("Color")) {
				if (itemType == 3) {
					img.setImageResource(R.drawable.ic_circle_white);
					// The multiplier is the item colour and the add term is 1, which tints the
					// white circle to the swatch colour.
					img.setColorFilter(new LightingColorFilter(tag.colorValue, 1));
				} else if (itemType == 4) {
					img.setImageResource(R.drawable.ic_circle_hair);
					img.setColorFilter(new LightingColorFilter(tag.colorValue, 1));
				} else {
					img.setImageResource(R.drawable.ic_circle_white);
					img.setColorFilter(new LightingColorFilter(tag.colorValue, 1));
				}
			}
			// The cell's tag holds its image view, while the bar's tag holds the selected cell.
			v.setTag(img);
			v.addView(img);
			if (showLabel != null) {
				LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
				TextView label = new TextView(instance);
				label.setLayoutParams(labelParams);
				label.setMaxLines(1);
				label.setTextColor(Color.rgb(92, 92, 92));
				label.setTextSize(10f);
				label.setText(tag.type);
				v.addView(label);
			}
			bar.addView(v);
		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    		Log.e("Error click fct:m9228a","");
    	}
	}
    
    public boolean isFeatureLocked()
    {
        // Only mode 2 (cosplay) and mode 1 (makeup) can report a lock. Any other studioMode
        // returns false.
        return ((studioMode == 2) && (AppShare.isFeaLock(AppShare.TYPE_COSPLAY)) || (((studioMode == 1) && (AppShare.isFeaLock(AppShare.TYPE_MAKEUP)))));
    }
    

    /**
     * This records the share for the current mode and removes the lock image from every overlay
     * created so far. Icons added after this call keep their lock.
     */
    public void markFeatureShared()
    {
         try
         {
             if (studioMode == 2)
             {
                 AppShare.setShared(AppShare.TYPE_COSPLAY);
                 String msg = "SharedFeature: " + "SHARE_COSPLAY";
             }
             else
             {
                 AppShare.setShared(AppShare.TYPE_MAKEUP);
                 String msg =  "SharedFeature: " + "FEATURE_MAKEUP";
             }

             // lockIcons must be set before this call. Otherwise the exception is caught and only
             // the share flag is stored.
             for (int i = 0; i < lockIcons.size(); i++)
             {
                 ImageView lock =  lockIcons.get(i);
                 lock.setBackgroundDrawable(null);
             }

         }
         catch (Exception ex)
         {
             ex.printStackTrace();
         }
    }

    
	public void drawFaceRegion(Bitmap bitmap){
		try{
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			// this mode will draw inside bitmap
			paint.setStyle(Paint.Style.FILL);
			// SRC_IN keeps the target bitmap's own alpha, so the face crop shows only where that
			// bitmap is already opaque.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			
			// crop the area spanned by landmark points 68 and 69, widened by margins
			int rectLen1 = (int)(faceLandmarks[136 + 2] - faceLandmarks[136]);
			int rectHeight1 = (int)(faceLandmarks[137 + 2] - faceLandmarks[137]);
			int rectX1 = (int)(faceLandmarks[136]) - 1 * rectLen1 /8  ;
			int rectY1 = (int)(faceLandmarks[136 + 1]) - 1 * rectHeight1/4;
			int rectX2 = 1 * rectLen1 /8 + (int)(faceLandmarks[136 + 2]);
			int rectY2 = 1 * rectHeight1/8 + (int)(faceLandmarks[136 + 3]);
			
			// The box is clamped to the base bitmap's bounds so the source rect never reaches
			// outside it. Margins that go negative or past the edge are cut off here.
			Rect   faceBigBmp = new Rect( Math.max(rectX1,0),Math.max(rectY1,0),
					Math.min(rectX2, ((MakeupView) makeupviewobg).baseBitmap.getWidth()),  Math.min(rectY2, ((MakeupView) makeupviewobg).baseBitmap.getHeight()));
			
			// The cropped face is scaled to fill the whole target bitmap, whatever its aspect
			// ratio.
			canvas.drawBitmap(((MakeupView) makeupviewobg).baseBitmap,faceBigBmp , new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
		} catch(Exception ex){
			ex.printStackTrace();
		}

	}
    

 	/**
 	 * This loads item thumbnails from resource folders off the UI thread, then fills the
 	 * decoration bar with them. itemType 0 picks the makeup or cosplay folder by studioMode, and
 	 * itemType 2 picks the cover folder. Any other type yields an empty list.
 	 */
 	public void setFirstFilter(final int itemType) {
		jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarSubMain... ");
		
		// doInitBarSubMain
		new AsyncTask<Void, Void, Boolean>() {
			// This list is filled on the worker thread and read only in onPostExecute, which runs
			// on the UI thread after doInBackground has finished.
			List<MakeupItem> items = new ArrayList();

			@Override
			protected Boolean doInBackground(Void... params) {
				try{
					int barType = itemType;
					List<String> picNames = new ArrayList<String>();
					if (barType == 0) {
						if (studioMode == 1) {
							ResMgr.getFolderFiles("ic_youlook_makeup", picNames);
							barType = 1;
						} else {
							ResMgr.getFolderFiles("ic_youlook_cosplay", picNames);
							barType = 1;
						}
					} else {
						if (barType == 2) {
							ResMgr.getFolderFiles("ic_main_covers", picNames);
						}
						barType = 1;
					}
					for (int i = 0; i < picNames.size(); i++) {
						String key = picNames.get(i);
						MakeupItem item = new MakeupItem(MakeupStudio.this);
						item.index = i;
						item.imagePath = key;
						item.thumbnail = ResMgr.getBitmapPath(key, barType);
						
						if ((barType == 0) && (i == 0)){
							drawFaceRegion(item.thumbnail);
						}
						
						// The cut starts three characters past the last '/' and also drops the
						// slash itself. For example, "dir/ic_Rose.png" becomes "Rose.png". With no
						// '/', lastIndexOf gives -1 and the cut starts at index 3.
						key = key.substring((barType == 2 ? 1 : 4)
								+ key.lastIndexOf('/'));
						// The extension is stripped only when the dot is not the first character.
						// A name like ".png" is kept whole as the label.
						int index = key.lastIndexOf('.');
						if (index > 0) {
							item.type = key.substring(0, index);
						} else {
							item.type = key;
						}
						item.enabled = false;
						if ((barType == 0) && (i >= 7) && (isFeatureLocked())){
							item.enabled = true;
						}
						items.add(item);
					}
				}catch(Exception ex ){
					ex.printStackTrace();
					
				}

				
				// The result is true even when loading threw, so onPostExecute always runs and
				// hides the loading indicator.
				return Boolean.valueOf(true);
			}

			// This runs on the UI thread, so views are built here and not in doInBackground.
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				hideLoading();
				addDecoItems(itemType, this.items, itemType);
				groupOptionM = (ViewGroup) findViewById(R.id.vEtItemsBar);
				// Only the first load (itemType 0) loads the default cosplay item and clears the
				// one-time flag for the current mode.
				if (itemType == 0) {
					if (studioMode != 1) {
						makeupviewobg.loadCosplayItem(itemType,
								"youlook_cosplay/Carnival.yol");
					}
					if (studioMode == 1){
						externalSource = false;
					} else{
						cosplayFirstLoad = false;
					} 
				}
				activePanel = groupOptionM;
				if (decoBar==null){
					decoBar = (ViewGroup) findViewById(R.id.vDecoBar);
				}				
				activePanel = decoBar;
				activePanel.setVisibility(0);
			}

			// This runs on the UI thread before the background load, so the base bar and the
			// loading indicator appear before the item list is filled.
			protected void onPreExecute() {
				super.onPreExecute();
				if (itemType == 0) {
					setActiveBar(baseBar);
					groupOptionH.invalidate();
				}
				showLoading("Loading");
			}
		}.execute(new Void[0]);
		
	}
    
    /**
     * Fills the decoration bar (vDecoBox) with 50dp items.
     * @param type bar type, passed on to setFilterOnclick
     * @param items items with thumbnail and label
     * @param selectedIndex index of the item shown as selected
     */
    public void addDecoItems(final int type, final List<MakeupItem> items, final int selectedIndex){
    	if (type == 0) {
    		try{
     			int barSize = AppUtil.dp2Px(62f);
     			int iconSize = AppUtil.dp2Px(46f);
     			Integer showLabel=1;
     			ViewGroup group = (ViewGroup) this.findViewById(R.id.vEtItemsBox);
     		} catch(Exception ex ){
     			ex.printStackTrace();
     			return;
     		}
    	}
			this.dp2Px = AppUtil.dp2Px(50f);
			this.dp2Px2 = AppUtil.dp2Px(45f);
			int showLabel = 0;
			ViewGroup group1 = (ViewGroup) findViewById(R.id.vDecoBox);
			int size = this.dp2Px;
			int iconPadding = AppUtil.dp2Px(2f);
			LinearLayout.LayoutParams px = new LinearLayout.LayoutParams(
					size, size);
			px.setMargins(AppUtil.dp2Px(5f), 0, 0, 0);
			for (int i = 0; i < items.size(); i++) {
				final MakeupItem item = items.get(i);
				final LinearLayout v = new LinearLayout(instance);
				v.setOrientation(1/*LinearLayout.VERTICAL*/);
				v.setGravity(17);//center
				v.setLayoutParams(px);
				v.setClickable(true);
				v.setBackgroundResource(R.drawable.btn_item_state);
				
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBarItemClick();
						try{
						 	// group1's tag tracks the selected cell. A repeat click on it returns
						 	// early, so the filter is not reapplied.
						 	ViewGroup lastSelected = (ViewGroup) group1.getTag();
							if (lastSelected != null) {
								if (lastSelected == v) {
									return;
								} else {
									lastSelected.setBackgroundResource(R.drawable.btn_item_state);
								}
							}
							group1.setTag(v);
							v.setBackgroundResource(R.drawable.btn_itemsel);
							setFilterOnclick(type,item);						
						} catch(Exception ex ){
							ex.printStackTrace();
						}
					}
				});
				
				
				if (selectedIndex == i) {
					group1.setTag(v);
					v.setBackgroundResource(R.drawable.btn_itemsel);
				}

				ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
						this.dp2Px2, this.dp2Px2);
				
				ImageView imageView = new ImageView(instance);
				imageView.setLayoutParams(params);
				if (type >= 0) {
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setPadding(0, iconPadding, 0, iconPadding);
					imageView.setImageBitmap(item.thumbnail);
				}
				
				v.addView(imageView);
				
				if (showLabel != 0) {
					LinearLayout.LayoutParams labelParams= new LinearLayout.LayoutParams(-2, -2);
					TextView tv = new TextView(instance);
					tv.setLayoutParams(labelParams);
					tv.setMaxLines(1);
					tv.setTextColor(Color.parseColor("#464646"));
					tv.setTextSize(10f);
					tv.setText(item.type);
					v.addView(tv);
				}
				// lock overlay
				if (item.enabled){
					// Locked items are wrapped in a RelativeLayout. The lock image is added
					// second, so it draws on top of the cell, and the icon takes the full cell
					// size.
					ViewGroup.LayoutParams lockWrapperParams =  new RelativeLayout.LayoutParams(-1, -1);
					RelativeLayout localRelativeLayout = new RelativeLayout(instance);
					imageView.setLayoutParams(px);
					ImageView lockView = new ImageView(instance);
					lockView.setBackgroundResource(R.drawable.bg_item_lock);
					// Each lock image is kept so markFeatureShared can clear it later.
					lockIcons.add(lockView);
					
					localRelativeLayout.addView(v, lockWrapperParams);
					localRelativeLayout.addView(lockView, lockWrapperParams);
					group1.addView(localRelativeLayout);
				} else{
					group1.addView(v);
				}			
			}			
    }

 
    
    /**
     * This builds the same cells as addDecoItems, into the same vDecoBox.
     */
    public void addDecoItemsAlt(final int type, final List<MakeupItem> items,final int selectedIndex ){
    	if (type == 0) {
    		try{
     			int barSize = AppUtil.dp2Px(62f);
     			int iconSize = AppUtil.dp2Px(46f);
     			Integer showLabel=1;
     			ViewGroup group = (ViewGroup) this.findViewById(R.id.vEtItemsBox);
     		} catch(Exception ex ){
     			ex.printStackTrace();
     			return;
     		}
    	}
			this.dp2Px = AppUtil.dp2Px(50f);
			this.dp2Px2 = AppUtil.dp2Px(45f);
			int showLabel = 0;
			ViewGroup group1 = (ViewGroup) findViewById(R.id.vDecoBox);
			int size = this.dp2Px;
			int iconPadding = AppUtil.dp2Px(2f);
			LinearLayout.LayoutParams px = new LinearLayout.LayoutParams(
					size, size);
			px.setMargins(AppUtil.dp2Px(5f), 0, 0, 0);
			for (int i = 0; i < items.size(); i++) {
				final MakeupItem item = items.get(i);
				final LinearLayout v = new LinearLayout(instance);
				v.setOrientation(1/*LinearLayout.VERTICAL*/);
				v.setGravity(17);//center
				v.setLayoutParams(px);
				v.setClickable(true);
				v.setBackgroundResource(R.drawable.btn_item_state);
				
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBarItemClick();
						try{
						 	ViewGroup lastSelected = (ViewGroup) group1.getTag();
							if (lastSelected != null) {
								if (lastSelected == v) {
									return;
								} else {
									lastSelected.setBackgroundResource(R.drawable.btn_item_state);
								}
							}
							group1.setTag(v);
							v.setBackgroundResource(R.drawable.btn_itemsel);
							setFilterOnclick(type,item);						
						} catch(Exception ex ){
							ex.printStackTrace();
						}
					}
				});
				
				
				if (selectedIndex == i) {
					group1.setTag(v);
					v.setBackgroundResource(R.drawable.btn_itemsel);
				}

				ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
						this.dp2Px2, this.dp2Px2);
				
				ImageView imageView = new ImageView(instance);
				imageView.setLayoutParams(params);
				if (type >= 0) {
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setPadding(0, iconPadding, 0, iconPadding);
					imageView.setImageBitmap(item.thumbnail);
				}
				
				v.addView(imageView);
				
				if (showLabel != 0) {
					LinearLayout.LayoutParams labelParams= new LinearLayout.LayoutParams(-2, -2);
					TextView tv = new TextView(instance);
					tv.setLayoutParams(labelParams);
					tv.setMaxLines(1);
					tv.setTextColor(Color.parseColor("#464646"));
					tv.setTextSize(10f);
					tv.setText(item.type);
					v.addView(tv);
				}
				// lock overlay
				if (item.enabled){
					ViewGroup.LayoutParams lockWrapperParams =  new RelativeLayout.LayoutParams(-1, -1);
					RelativeLayout localRelativeLayout = new RelativeLayout(instance);
					imageView.setLayoutParams(px);
					ImageView lockView = new ImageView(instance);
					lockView.setBackgroundResource(R.drawable.bg_item_lock);
					lockIcons.add(lockView);
					
					localRelativeLayout.addView(v, lockWrapperParams);
					localRelativeLayout.addView(lockView, lockWrapperParams);
					group1.addView(localRelativeLayout);
				} else{
					group1.addView(v);
				}			
			}			
    }    
    
	/**
	 * This holds one bar entry. The label shown in the bar comes from type. enabled set to true
	 * adds the lock overlay in the decoration bars.
	 */
	class MakeupItem {
		public Bitmap bitmap;
		public Bitmap thumbnail;
		public String imagePath;
		public int colorValue;
		public String type;
		public String colorCode;
		public String blush_pattern;
		public int index;
		public boolean enabled;

		MakeupItem(MakeupStudio studio) {}
	}

}
