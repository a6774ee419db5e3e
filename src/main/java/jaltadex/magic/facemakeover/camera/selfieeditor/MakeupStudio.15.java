package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.opencvtest.GogglesAdapter;
import com.prinotra.android.YouFace.NativeFunc;
import java.util.ArrayList;

public class MakeupStudio extends Activity {

	ImageView Look, Mouth, Face, Eye, Hair, Accessaries;

	TextView Option1, Option2;

	LinearLayout color, texture, seek_layout;
	private ViewGroup barLayout;

	Meri_Add_Wali_Class meraAD;
	private Button applyButton;

	ArrayList<MakeupItem> lipcolorSet;
	private ArrayList<String> listImages;
	private MakeupView makeupviewobg;

	RecyclerView lipstickcolorhorizontal;


	String[] tattooName;

	String clickMenu;

	/**
	 * Highlights the chosen tool tab and resets the rest. Position 0 shows Look's pressed image;
	 * positions 1 to 5 put the back arrow on Mouth, Face, Eye, Hair or Accessaries. Any other
	 * value leaves every background unchanged.
	 */
	public void setpressUnpress(int pos) {

		if (pos == 0) {
			Look.setBackgroundResource(R.drawable.look_presed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
		} else if (pos == 1) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.back_arrow);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);

		} else if (pos == 2) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.back_arrow);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);

		} else if (pos == 3) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.back_arrow);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);

		} else if (pos == 4) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.back_arrow);
			Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);

		} else if (pos == 5) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessaries.setBackgroundResource(R.drawable.back_arrow);

		}

	}

	protected void prepareEditor() {
	}

	// One entry of the color / pattern list shown in the horizontal picker
	class MakeupItem {
		public Bitmap bitmap;
		public String blush_pattern;
		public String colorCode;
		public int index;
		public int colorValue;
		public String type;
		public boolean selected;
		public String label;
		public Bitmap thumbnail;

		MakeupItem(MakeupStudio studio) {
		}
	}

	// Click listener of the blush menu
	class BlushClickListener implements View.OnClickListener {
		final MakeupStudio studio;
		BlushClickListener(MakeupStudio studio){
			this.studio=studio;
		}
		@Override
		public void onClick(View v) {
			studio.clearSelection();
			applyButton.setVisibility(View.VISIBLE);

			// Both lists are cleared before refilling, so a second tap on the menu does not append
			// a duplicate set of entries.
			listImages.clear();
			lipcolorSet.clear();

			clickMenu = "blush";
			meraAD.ADD_Chalao();
			color.setVisibility(View.VISIBLE);
			texture.setVisibility(View.VISIBLE);

			barLayout.setVisibility(View.VISIBLE);
			lipstickcolorhorizontal.setVisibility(View.VISIBLE);

			seek_layout.setVisibility(View.GONE);

			// White marks the color tab as the active one, and the texture tab is drawn in the
			// disabled color.
			color.setBackgroundColor(getResources().getColor(R.color.white));
			texture.setBackgroundColor(getResources().getColor(
					R.color.disable_lay_color));

			subSetPressUnpress(1, 2);

			// Builds asset paths such as "blushess/name" for every file in that folder.
			String[] name_blushess = getImage("blushess");

			ArrayList<String> images_blushess = new ArrayList<String>();
			for (int i = 0; i < name_blushess.length; i++) {
				images_blushess.add("blushess" + "/" + name_blushess[i]);
			}


			// The photo is handed to the native side before edit mode starts. Mode 3 is passed to
			// enterEditMode, onStartEditor and getLandmarkPoint alike, so all three calls must
			// change together.
			Helpers.nativeSetPhoto(makeupviewobg.bitmap, 1);
			makeupviewobg.enterEditMode(3);
			NativeFunc.onStartEditor(3);
			makeupviewobg.getLandmarkPoint(3);

			ArrayList<Bitmap> textures_blushess = new ArrayList<Bitmap>();


			tattooName = getImage("lipcolor");
			for (int i = 0; i < tattooName.length; i++) {
				listImages.add("lipcolor" + "/" + tattooName[i]);
			}

			for (int k = 0; k < Helpers.ColorString.length; k++) {

				// Each item records k as its index, so index matches its position in lipcolorSet.
				MakeupItem colorItem = new MakeupItem(MakeupStudio.this);
				colorItem.index = k;
				colorItem.blush_pattern = "xyz";
				colorItem.colorCode = Helpers.ColorString[k];
				lipcolorSet.add(colorItem);
			}

			GogglesAdapter madapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(),
					listImages, new GogglesAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// The adapter's position indexes lipcolorSet, which is filled from
					// Helpers.ColorString, while the thumbnails come from the "lipcolor" assets.
					// Any exception, including an index past the end, is printed and the tap is
					// dropped.
					try {

						// Only a non-empty color code is stored in MyUtils.lastcolorcode, so an
						// empty code keeps the previous one; the item is applied either way.
						if (!lipcolorSet.get(position).colorCode.equals("")) {
							MyUtils.lastcolorcode = lipcolorSet.get(position).colorCode;
							makeupviewobg.applyItem(lipcolorSet.get(position));
						} else {
							makeupviewobg.applyItem(lipcolorSet.get(position));
						}


						if (clickMenu.equals("hair")) {

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, "lipcolorss");
			lipstickcolorhorizontal.setAdapter(madapter);

		}
	}


	// Shows the options panel
	class ShowOptionClickListener implements View.OnClickListener {
		final MakeupStudio studio;
		ShowOptionClickListener(MakeupStudio studio){
			this.studio=studio;
		}
		@Override
		public void onClick(View v) {
			// Clears the current selection before the options panel is changed.
			studio.clearSelection();
			studio.updateOptions(3,1);
		}
	}

	// Hides the options panel
	class HideOptionClickListener implements View.OnClickListener {
		final MakeupStudio studio;
		HideOptionClickListener(MakeupStudio studio){
			this.studio=studio;
		}
		@Override
		public void onClick(View view) {
			studio.clearSelection();
			studio.updateOptions(2,-1);
		}
	}


	/**
	 * Opens the eyebrow editor with the lipstick color values as items.
	 */
	class EyebrowsClickListener implements View.OnClickListener {
		final MakeupStudio studio;

		EyebrowsClickListener(MakeupStudio studio){
			this.studio=studio;
		}
		@Override
		public void onClick(View view) {
			studio.clearSelection();

			// Mode 1 is passed to all three editor calls and must stay the same in each of them.
			makeupviewobg.enterEditMode(1);
			NativeFunc.onStartEditor(1);
			makeupviewobg.getLandmarkPoint(1);

			subSetPressUnpress(2, 3);

			Option1.setText("Color");
			Option2.setText("Pattern");

			clickMenu = "eyebrows";

			color.setVisibility(View.VISIBLE);
			texture.setVisibility(View.VISIBLE);

			lipstickcolorhorizontal.setVisibility(View.VISIBLE);

			seek_layout.setVisibility(View.GONE);

			color.setBackgroundColor(getResources().getColor(R.color.white));
			texture.setBackgroundColor(getResources().getColor(
					R.color.disable_lay_color));

			// The old items are removed first so positions start again at zero for the new
			// adapter.
			lipcolorSet.clear();

			listImages.clear();


			for (int k = 0; k < Helpers.lipstickColors.length; k++) {

				new MakeupItem(MakeupStudio.this);
				MakeupItem colorItem = new MakeupItem(MakeupStudio.this);
				colorItem.index = k;
				// These items carry a numeric colorValue and no colorCode, and they have no
				// thumbnail bitmap.
				colorItem.type = "Color";
				colorItem.colorValue = Helpers.lipstickColors[k];
				colorItem.thumbnail = null;
				lipcolorSet.add(colorItem);
			}


			tattooName = getImage("lipcolor");
			for (int i = 0; i < tattooName.length; i++) {
				listImages.add("lipcolor" + "/" + tattooName[i]);
			}

			GogglesAdapter madapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(),
					listImages, new GogglesAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// Any exception raised while applying an item is ignored without a trace.
					try {

						if (clickMenu.equals("hair")) {

						}

						makeupviewobg.applyItem(lipcolorSet.get(position));
					} catch (Exception e) {

					}
				}
			}, "lipcolorss");
			lipstickcolorhorizontal.setAdapter(madapter);

		}
	}




}
