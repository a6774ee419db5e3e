package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.opencvtest.GogglesAdapter;
import java.util.ArrayList;

public class MakeupStudio extends Activity{
	public static boolean rateUspopup ;
	private ViewGroup barLayout;
	LinearLayout color;
	private TextView titleText;
	RecyclerView lipstickcolorhorizontal;
	LinearLayout seek_layout;
	String[] tattooName;
	LinearLayout texture;
	private MakeupView makeupviewobg; 
	String clickMenu;
	private ArrayList<String> listImages;
	ArrayList<MakeupItem> lipcolorSet;
	String foldername;

	// One selectable entry of the horizontal item list
	class MakeupItem {
		public Bitmap bitmap;
		public String blush_pattern;
		public String colorCode;
		public int index;
		public int level;
		public String name;
		public boolean selected;
		public String imagePath;
		public Bitmap thumbnail;

		MakeupItem(MakeupStudio makeupStudio) {
		}
	}

	/**
	 * Handles the lips button: it hides the other panels, then calls applyMode(3, 1).
	 */
	class ShowOptionClickListener implements View.OnClickListener {
		final MakeupStudio studio;

		ShowOptionClickListener(MakeupStudio makeupStudio) {
			studio = makeupStudio;
		}

		@Override
		public void onClick(View arg0) {
			studio.hideAllOptions();
			studio.applyMode(3, 1);
		}
  	}

	/**
	 * Reveals the panel by growing its width from 0 to its natural width over 500 ms.
	 */
	private void expand(final LinearLayout layour1) {
		//set Visible
		layour1.setVisibility(View.VISIBLE);
		// Measuring with UNSPECIFIED specs gives the width the content wants, regardless of the
		// parent. The panel is made visible first because a GONE view is skipped during layout.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		layour1.measure(widthSpec, heightSpec);

		ValueAnimator mAnimator = slideAnimator(0, layour1.getMeasuredWidth(),layour1);
		mAnimator.setDuration(500);
		mAnimator.start();
	}

	/**
	 * Shrinks the panel from its current laid-out width to 0 over 500 ms, then hides it. If the
	 * panel has not been laid out yet, getWidth() returns 0 and the animation has no visible
	 * effect.
	 */
	private void collapse(final LinearLayout layour1) {
		int finalWidth = layour1.getWidth();

		ValueAnimator mAnimator = slideAnimator(finalWidth, 0,layour1);
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				//Width is 0 now, so hide the layout
				layour1.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationCancel(Animator arg0) {}
			@Override
			public void onAnimationRepeat(Animator arg0) {}

		});
		mAnimator.setDuration(500);
		mAnimator.start();

	}

	/**
	 * Builds an integer animator that writes each animated value into the view's layout width. The
	 * view must already have layout params, so it needs to be attached to a parent.
	 */
	private ValueAnimator slideAnimator(int start, int end, final LinearLayout layour1) {

		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				//Update Width
				int value = (Integer) valueAnimator.getAnimatedValue();

				ViewGroup.LayoutParams layoutParams = layour1.getLayoutParams();
				layoutParams.width = value;
				// The width change takes effect only after the params are reassigned with
				// setLayoutParams, which requests a new layout.
				layour1.setLayoutParams(layoutParams);

			}
		});
		return animator;
	}


	/**
	 * Wires the makeup buttons. Each handler first calls hideAllOptions so only the panel chosen
	 * by applyMode stays visible. The hair and jewel buttons pass -1 as the second argument to
	 * applyMode.
	 */
	public void setupMakeupMenu() {
		((ViewGroup) findViewById(R.id.vMkBrow)).setOnClickListener(new EyebrowsClickListener(this));
		((ViewGroup) findViewById(R.id.vMkLips)).setOnClickListener(new ShowOptionClickListener(this));
		((ViewGroup) findViewById(R.id.vMkBlush)).setOnClickListener(new BlushClickListener(this));
		((ViewGroup) findViewById(R.id.vMkHair)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();		    			 
				applyMode(4,-1);
			}
		});
		((ViewGroup) findViewById(R.id.vMkJewel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				applyMode(5,-1);
			}
		});
	}


	// Wires the accessory (decoration) buttons
	public void setupAccessoryMenu() 
	{
		// Only read when nextIndex is computed at the end of this method. The loops below declare
		// their own index variables.
		int index = 0;
		final int[] dc_Menu = {R.id.vDcHairBand,R.id.vDcNeckle,R.id.vDcEyeglass,R.id.vDcEarrings,R.id.vDcHat,R.id.vDcMagaz};
		// Parallel to dc_Menu: entry i is the sub-mode for button i. The earrings and hat handlers
		// pass literals to applyMode instead of reading this array.
		final int[] dc_Mode = {2, 3, 4, 6, 4, 5};
		// Holds fewer entries than dc_Menu, so decraorname[i] and Gimmicsclick[i] do not follow
		// the button order.
		final String[] decraorname={"Hairband","Neckle","Eye-Glass","Magazine Covers"};
		final String[] Gimmicsclick={"Choose a Hairband to apply","Choose a Neckle to apply","Choose a Glass to apply","Choose a Cover to apply"};
		((ViewGroup) findViewById(dc_Menu[0])).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				subSetPressUnpress(4,0);
				titleText.setText(decraorname[0]);
				setLoading(true);
				applyMode(5,dc_Mode[0]);
				// Both lists are cleared before refilling so that a tapped adapter position, ipos,
				// maps to the lipcolorSet entry with the same index. Without clearing, items from
				// the previous category would shift every position.
				lipcolorSet.clear();
				listImages.clear();
				// If the asset folder is empty, both lists stay empty and the adapter shows no
				// items.
				tattooName = getImage("hairband");
				for (int i = 0; i < tattooName.length; i++) {
					listImages.add("hairband/" + tattooName[i]);
				}

				foldername="eyeline";
				// The item index equals its position in listImages. For example, the third file
				// becomes "hairband/<name>" with index 2.
				for (int index = 0; index < listImages.size(); index++) {
					String eyebrow = listImages.get(index);
					MakeupItem lipcolor = new MakeupItem(MakeupStudio.this);
					lipcolor.index = index;
					lipcolor.imagePath = eyebrow;
					lipcolorSet.add(lipcolor);
				}
				// The adapter receives the same listImages instance that was just filled. Later
				// clear() calls in other handlers therefore change the data this adapter shows.
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {

						// Any exception thrown while applying an item is caught, so a failed tap
						// leaves the picture unchanged. This includes clickMenu not being set or
						// ipos being out of range.
						try
						{
							// In "look" mode the tap applies the filter from MyUtils.formList at
							// the same position. Any other mode applies the decoration item.
							if(clickMenu.equals("look"))
							{
								makeupviewobg.applyallfiltertask1(ipos,MyUtils.formList.get(ipos),ipos,rateUspopup);
							}
							else{
								makeupviewobg.applyItem(lipcolorSet.get(ipos));}
						} catch(Exception e){
							e.printStackTrace();
						}
					}
				}, foldername);
				lipstickcolorhorizontal.setAdapter(madapter);
			}
		});
		((ViewGroup) findViewById(dc_Menu[1])).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				setLoading(true);
				applyMode(5,dc_Mode[1]);
				subSetPressUnpress(4,1);
				lipcolorSet.clear();
				listImages.clear();
				// The asset folder name is "neckless", and the path prefix must match it exactly.
				tattooName = getImage("neckless");
				for (int i = 0; i < tattooName.length; i++) {
					listImages.add("neckless/" + tattooName[i]);
				}
				for (int index = 0; index < listImages.size(); index++) {
					String eyebrow = listImages.get(index);
					MakeupItem lipcolor = new MakeupItem(MakeupStudio.this);
					lipcolor.index = index;
					lipcolor.imagePath = eyebrow;
					lipcolorSet.add(lipcolor);
				}
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {
						try
						{
							// This branch has no body, so applyItem runs in every mode.
							if(clickMenu.equals("hair")) {
							}
							makeupviewobg.applyItem(lipcolorSet.get(ipos));
						} catch(Exception e){
						}
					}
				}, "eyeline");
				lipstickcolorhorizontal.setAdapter(madapter);
			}
		});
		((ViewGroup) findViewById(dc_Menu[2])).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				setLoading(true);
				applyMode(5,dc_Mode[2]);
				subSetPressUnpress(4,2);
				lipcolorSet.clear();
				listImages.clear();
				tattooName = getImage("glasses");
				for (int i = 0; i < tattooName.length; i++) {
					listImages.add("glasses/" + tattooName[i]);
				}
				for (int index = 0; index < listImages.size(); index++) {
					String eyebrow = listImages.get(index);
					MakeupItem lipcolor = new MakeupItem(MakeupStudio.this);
					lipcolor.index = index;
					lipcolor.imagePath = eyebrow;
					lipcolorSet.add(lipcolor);
				}
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {
						try
						{
							makeupviewobg.applyItem(lipcolorSet.get(ipos));
						} catch(Exception e){
						}
					}
				}, "eyeline");
				lipstickcolorhorizontal.setAdapter(madapter);
			}
		});
		((ViewGroup) findViewById(dc_Menu[3])).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				titleText.setText(decraorname[3]);
				subSetPressUnpress(4,3);
				lipcolorSet.clear();
				listImages.clear();
				setLoading(true);
				applyMode(5,1);
				tattooName = getImage("earrings");
				for (int i = 0; i < tattooName.length; i++) {
					listImages.add("earrings/" + tattooName[i]);
				}
				for (int index = 0; index < listImages.size(); index++) {
					String eyebrow = listImages.get(index);
					MakeupItem lipcolor = new MakeupItem(MakeupStudio.this);
					lipcolor.index = index;
					lipcolor.imagePath = eyebrow;
					lipcolorSet.add(lipcolor);
				}
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {
						try
						{
							makeupviewobg.applyItem(lipcolorSet.get(ipos));
						} catch(Exception e){
						}
					}
				}, "eyeline");
				lipstickcolorhorizontal.setAdapter(madapter);
			}
		});
		((ViewGroup) findViewById(dc_Menu[4])).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				setLoading(true);
				applyMode(5,6);
				subSetPressUnpress(4,4);
				lipcolorSet.clear();
				listImages.clear();
				tattooName = getImage("hat");
				for (int i = 0; i < tattooName.length; i++) {
					listImages.add("hat/" + tattooName[i]);
				}
				for (int index = 0; index < listImages.size(); index++) {
					String eyebrow = listImages.get(index);
					MakeupItem lipcolor = new MakeupItem(MakeupStudio.this);
					lipcolor.index = index;
					lipcolor.imagePath = eyebrow;
					lipcolorSet.add(lipcolor);
				}
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {
						try
						{
							makeupviewobg.applyItem(lipcolorSet.get(ipos));
						} catch(Exception e){
						}
					}
				}, "eyeline");
				lipstickcolorhorizontal.setAdapter(madapter);
			}
		});
		((ViewGroup) findViewById(dc_Menu[5])).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				titleText.setText(decraorname[5]);
				applyMode(5,dc_Mode[5]);
			}
		});
		int nextIndex = index + 1;
	}

	public void setupCosmeticMenu()  
	{

		int index = 0;
		final int[] cs_menu = {R.id.vCsEyesMask,R.id.vCsMouLips,R.id.vCsPaint,R.id.vCsAnimal,R.id.vCsHair,R.id.vCsJewel};
		// There is one listener per button. The loop variable is copied into the final variable
		// mode so each listener keeps its own position and does not see the loop's final value.
		for (index = 0; index < cs_menu.length; index++) {
			final int mode = index;
			ViewGroup v;
			v = (ViewGroup) findViewById(cs_menu[mode]);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					hideAllOptions();
					// The case numbers follow the order of cs_menu. Reordering that array changes
					// which mode each button opens.
					switch(mode){
					case 0:
						applyMode(10,1);
						break;
					case 1:
						applyMode(10,2);
						break;
					case 2:
						applyMode(10,3);
						break;
					case 3:
						applyMode(10,4);
						break;
					case 4:
						applyMode(4,-1);			
						break;
					case 5:
						applyMode(5,-1);
						break;
					}

				}
			});
		}
	}

	public void setupBeautyMenu() {
		final int[] bBeauty_Menu = {R.id.vBbFaceSmooth, R.id.vBbFaceWhiten, R.id.vBbFaceVLine, R.id.vBbSlim, R.id.vBbBlemish};
		// Parallel to bBeauty_Menu and to the two string arrays: entry i is the sub-mode for
		// button i. Values 1, 2, 4, 5 and 6 are passed to applyMode(15, ...).
		final int[] bBeauty_Mode = {1, 2, 4, 5, 6};
		final String[] bteauty_tile={"Beauty Smooth","Beauty Whitening","Face shape","Beauty Slimming","Blemish Removal"};
		final String[] bbeauty_content={"Slide value to smooth","Slide value to whiten","Face shape","Touch & drag to slim","Drag & drop to remove blemish"};
		((ViewGroup) findViewById(bBeauty_Menu[0])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				// Only the smooth button hides these panels explicitly before applyMode. The other
				// beauty buttons rely on hideAllOptions alone.
				barLayout.setVisibility(View.GONE);
				color.setVisibility(View.GONE);
				texture.setVisibility(View.GONE);
				lipstickcolorhorizontal.setVisibility(View.GONE);
				seek_layout.setVisibility(View.GONE);
				subSetPressUnpress(1, 0);
				titleText.setText(bteauty_tile[0]);
				Log.e("enter in smooth:","come");
				applyMode(15,bBeauty_Mode[0]);
				Log.e("enter in smooth:","over");
			}
		});
		((ViewGroup) findViewById(bBeauty_Menu[1])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				titleText.setText(bteauty_tile[1]);
				applyMode(15,bBeauty_Mode[1]);
			}
		});
		((ViewGroup) findViewById(bBeauty_Menu[2])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				titleText.setText(bteauty_tile[2]);
				applyMode(15,bBeauty_Mode[2]);
			}
		});
		((ViewGroup) findViewById(bBeauty_Menu[3])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				// The second argument of subSetPressUnpress is 6 here and 7 for blemish removal,
				// not the array positions 3 and 4.
				subSetPressUnpress(1, 6);
				titleText.setText(bteauty_tile[3]);
				applyMode(15,bBeauty_Mode[3]);
			}
		});
		((ViewGroup) findViewById(bBeauty_Menu[4])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				subSetPressUnpress(1, 7);
				titleText.setText(bteauty_tile[4]);
				applyMode(15,bBeauty_Mode[4]);
			}
		});
		((ViewGroup) findViewById(R.id.vBbSkFilter)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				applyMode(16,2);
			}
		});
		((ViewGroup) findViewById(R.id.vBbCvFilter)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				applyMode(16,3);
			}
		});

	}

}
