package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.opencvtest.GogglesAdapter;
import com.prinotra.android.YouFace.NativeFunc;
import java.util.ArrayList;

/**
 * Activity for the face makeup editor. Each sub-menu handler switches the shared MakeupView, the
 * native editor and the single horizontal item list (lipstickcolorhorizontal) to one makeup kind.
 * clickMenu records which kind is active.
 */
public class MakeupStudio extends Activity {

    String foldername;
    String[] tattooName;
    private TextView titleText;
    private ViewGroup selectedItem;
    private MakeupView makeupviewobg;
    private ArrayList<String> listImages;
    LinearLayout color,texture;

    RecyclerView lipstickcolorhorizontal;
    ArrayList<MakeupItem> lipcolorSet ;
    private ViewGroup barLayout;
    private Button applyButton;
    TextView Option1,Option2;
    LinearLayout seek_layout;
    String clickMenu;

    /**
     * Wires the six eye sub-items. Every handler clears MyUtils.lastcolorcode and calls
     * resetEditState() before starting editor mode 2, so a previous selection does not carry over.
     * Each then loads landmarks for its own area: 1 eyeliner, 3 eyelid, 2 eyelash, 4 eyeshadow, 5
     * eyeball.
     */
    public void setupEyeMenu() {

        // subIds, subIdNames and subMenuTitles are parallel arrays. Entry n of each belongs to the
        // same view, so reordering one means reordering all three.
        int[] subIds = {
                R.id.vEtEyeline,
                R.id.vEtEyedlid,
                R.id.vEtEyelash,
                R.id.vEtEyeshadow,
                R.id.vEtEyeball,
                R.id.vEtEyeBig
        };
        int[] subIdNames = {
                1,
                3,
                2,
                4,
                5,
                6

        };
        String[] subMenuTitles = {
                "Eyeliner Makeup",
                "Double Eyelid",
                "Eyelash Makeup",
                "Eyes Shadow",
                "Eyeball Makeup",
                "Eye Enlarge"

        };
        // eyeline EyeLiner
        ViewGroup mITem_0 = (ViewGroup) findViewById(subIds[0]);
        mITem_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyUtils.lastcolorcode="";
                resetEditState();
                // The current bitmap is passed to the native side before edit mode starts, so the
                // editor works on the photo now shown.
                Helpers.nativeSetPhoto(makeupviewobg.bitmap,1);
                makeupviewobg.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getLandmarkPoint(1);
                setpressUnpress(3);

                // The first argument, 2, selects the eye group in the sub-menu highlight. The
                // second picks the item to show as pressed.
                subSetPressUnpress(2,0);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu ="eyeline";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                // Both lists are cleared before refilling. Adapter positions index straight into
                // lipcolorSet, so stale entries would shift every later position.
                listImages.clear();
                lipcolorSet.clear();

                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                // One color item per entry of Helpers.lipstickColors, with item.index equal to its
                // list position. A tapped adapter position selects the color at that same index,
                // as long as the color table and the image list line up.
                for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                    MakeupStudio.MakeupItem item1 = new MakeupStudio.MakeupItem(MakeupStudio.this);

                    MakeupStudio.MakeupItem item = new MakeupStudio.MakeupItem(MakeupStudio.this);
                    item.index = i;
                    item.type = "Color";
                    item.colorValue = Helpers.lipstickColors[i];
                    item.thumbnail = null;
                    lipcolorSet.add(item);
                }
                // getImage returns bare file names inside the asset folder. The "lipcolor/" prefix
                // makes them paths the adapter can load.
                tattooName = getImage("lipcolor");
                foldername="lipcolorss";
                for(int i=0;i<tattooName.length;i++) {
                    listImages.add("lipcolor/" + tattooName[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Any exception from the lookup or applyItem is caught and dropped. A tap
                        // outside the range of lipcolorSet (IndexOutOfBoundsException) leaves the
                        // photo unchanged.
                        try {
                            if (clickMenu.equals("hair")) {

                            }
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        } catch (Exception e) {

                        }

                    }
                },foldername);
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });

        // "Eye Double Eyelid
        ViewGroup mITem_1 = (ViewGroup) findViewById(subIds[1]);
        mITem_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditState();
                MyUtils.lastcolorcode="";
                makeupviewobg.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getLandmarkPoint(3);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu ="eyelid";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                // Highlights item 8 of the eye group. The mapping follows the layout order, not
                // the subIds index.
                subSetPressUnpress(2,8);
                lipcolorSet.clear();
                listImages.clear();
                tattooName = getImage("lipcolor");
                for(int i=0;i<tattooName.length;i++) {
                    listImages.add("lipcolor/"+tattooName[i]);
                }

                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position){
                        try {
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }catch (Exception e){

                        }
                    }
                },"lipcolorss");
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });

        // Effects Eye Eyelashes
        ViewGroup mITem_2 = (ViewGroup) findViewById(subIds[2]);
        mITem_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditState();
                MyUtils.lastcolorcode="";
                makeupviewobg.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getLandmarkPoint(2);

                subSetPressUnpress(2,1);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu ="eyelash";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                lipcolorSet.clear();
                listImages.clear();
                tattooName = getImage("lipcolor");
                for(int i=0;i<tattooName.length;i++) {
                    listImages.add("lipcolor/"+tattooName[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position){
                        try {
                            if (clickMenu.equals("hair")) {

                            }
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }catch (Exception e){

                        }
                    }
                },"lipcolorss");
                lipstickcolorhorizontal.setAdapter(madapter);

            }
        });

        // Eyeshadow
        ((ViewGroup) findViewById(subIds[3])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditState();
                MyUtils.lastcolorcode="";
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu ="eyeshadow";
                Helpers.nativeSetPhoto(makeupviewobg.bitmap,1);
                makeupviewobg.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getLandmarkPoint(4);
                subSetPressUnpress(2,1);

                // Eyeshadow is the only eye handler that hides the Color/Pattern tabs. It offers
                // patterns only.
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                subSetPressUnpress(2,2);
                lipcolorSet.clear();
                listImages.clear();
                tattooName = getImage("eyeshadow");
                for(int i=0;i<tattooName.length;i++) {
                    listImages.add("eyeshadow/"+tattooName[i]);
                }
                // lipcolorSet is built from listImages itself, so the two lists always have the
                // same size. Every adapter position 0..size-1 has a matching item whose imagePath
                // is the thumbnail shown.
                foldername="eyeline";
                for(int i = 0; i < listImages.size(); i++) {
                    String image = listImages.get(i);
                    MakeupStudio.MakeupItem item = new MakeupStudio.MakeupItem(MakeupStudio.this);
                    item.index = i;
                    item.imagePath = image;
                    lipcolorSet.add(item);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position){
                        try {
                            if (clickMenu.equals("hair")) {

                            }
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }catch (Exception e){

                        }
                    }
                },"lipcolor");
                lipstickcolorhorizontal.setAdapter(madapter);


            }
        });

        // Eyeball
        ViewGroup mITem_4 = (ViewGroup) findViewById(subIds[4]);
        mITem_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditState();
                MyUtils.lastcolorcode="";
                makeupviewobg.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getLandmarkPoint(5);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu ="eyeboll";

                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);

                subSetPressUnpress(2,4);
                lipcolorSet.clear();
                listImages.clear();
                tattooName = getImage("lipcolor");
                for(int i=0;i<tattooName.length;i++) {
                    listImages.add("lipcolor/"+tattooName[i]);
                }

                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position){
                        try {
                            if (clickMenu.equals("hair")) {

                            }
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }catch (Exception e){

                        }
                    }
                },"lipcolorss");
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });

        // Enlarge Eye
        ((ViewGroup) findViewById(subIds[5])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }


    /**
     * Wires the three brow sub-items. The tag of selectedItem holds the last selected view. The
     * previous view gets its normal background back, and the tapped one is stored and marked with
     * border_barsel.
     */
    public void setupBrowMenu() {
        int[] subIds = {
                R.id.vEtBrowTexel,
                R.id.vEtBrowColor,
                R.id.vEtBrowClean
        };
        int[] subIdNames = {
                1,
                2,
                3
        };
        final String[] subMenuTitles = {
                "Eyebrow",
                "Eyebrow Color",
                "Cleaning"
        };
        ViewGroup mIItem_0 = (ViewGroup) findViewById(subIds[0]);
        mIItem_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditState();
                // getTag() is null before the first selection, so the reset is skipped then.
                ViewGroup last = (ViewGroup) MakeupStudio.this.selectedItem.getTag();
                if (last != null) {
                    last.setBackgroundResource(R.drawable.btn_item_state);
                }
                MakeupStudio.this.selectedItem.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                MakeupStudio.this.titleText.setText(subMenuTitles[0]);
                // The first argument, 1, is passed by all three brow items. The second is the
                // 1-based id from subIdNames (1 texture, 2 color, 3 cleaning).
                MakeupStudio.this.initBrowBar(1, subIdNames[0]);
            }
        });
        mIItem_0 = (ViewGroup) findViewById(subIds[1]);
        mIItem_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditState();
                ViewGroup last = (ViewGroup) MakeupStudio.this.selectedItem.getTag();
                if (last != null) {
                    last.setBackgroundResource(R.drawable.btn_item_state);
                }
                MakeupStudio.this.selectedItem.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                MakeupStudio.this.titleText.setText(subMenuTitles[1]);
                MakeupStudio.this.initBrowBar(1, subIdNames[1]);
            }
        });
        mIItem_0 = (ViewGroup) findViewById(subIds[2]);
        mIItem_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditState();
                ViewGroup last = (ViewGroup) MakeupStudio.this.selectedItem.getTag();
                if (last != null) {
                    last.setBackgroundResource(R.drawable.btn_item_state);
                }
                MakeupStudio.this.selectedItem.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                MakeupStudio.this.titleText.setText(subMenuTitles[2]);
                MakeupStudio.this.initBrowBar(1, subIdNames[2]);
            }
        });
    }

    /**
     * Wires the lipstick and teeth-whiten items. Both use setEtMode(3) rather than the eye menus'
     * enterEditMode(2)/onStartEditor(2) pair, and they differ in the landmark set and in whether
     * the adjustment bar is shown.
     */
    public void setupLipMenu() {
        int[] subIds = {
                R.id.vEtLipColor,
                R.id.vEtTeethWhiten
        };
        int[] subIdNames = {
                1,
                2
        };
        final String[] subMenuTitles = {
                "Lipstick",
                "Teeth Whiten"
        };

        ViewGroup subITem_0 = (ViewGroup) findViewById(subIds[0]);
        subITem_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                // The second setTextColor replaces the first, so Option1 ends in
                // text_disable_color.
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                resetEditState();
                subSetPressUnpress(0,0);
                titleText.setText(subMenuTitles[0]);

                // Lip landmarks use set 1, teeth use set 2. The number selects the region on the
                // MakeupView side, not the sub-menu position.
                makeupviewobg.setEtMode(3);
                makeupviewobg.getLandmarkPoint(1);

            }
        });
        ViewGroup subITem_1 = (ViewGroup) findViewById(subIds[1]);
        subITem_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditState();
                subSetPressUnpress(0,1);
                // Unlike the brow handlers, this stores the previous view again rather than v. The
                // tag keeps pointing at the earlier selection, whose background has just been
                // reset.
                ViewGroup last = (ViewGroup) selectedItem.getTag();
                if (last != null) {
                    last.setBackgroundResource(R.drawable.btn_item_state);
                }
                selectedItem.setTag(last);
                titleText.setText(subMenuTitles[1]);
                makeupviewobg.setEtMode(3);
                makeupviewobg.getLandmarkPoint(2);
                // Teeth whitening has no item bar or apply button. Lipstick shows both again, so
                // switching back restores them.
                barLayout.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
            }
        });

    }

    /**
     * One selectable entry in the item list. index is its position in lipcolorSet. A color item
     * fills type and colorValue, and a pattern item fills imagePath. Fields a handler does not set
     * keep Java defaults (null, 0, false).
     */
    class MakeupItem {
        public boolean enabled;
        public int index;
        public String type;
        public int colorValue;
        public String imagePath;
        public String blush_pattern;
        public String colorCode;
        public Bitmap bitmap;
        public Bitmap thumbnail;

        /**
         * The MakeupStudio argument is not stored. The inner class already holds its enclosing
         * instance.
         */
        MakeupItem(MakeupStudio makeupStudio) {}
    }


}
