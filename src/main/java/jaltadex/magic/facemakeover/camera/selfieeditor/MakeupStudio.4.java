package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.opencvtest.GogglesAdapter;
import com.prinotra.android.YouFace.NativeFunc;
import java.util.ArrayList;
import java.util.List;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;

public class MakeupStudio extends Activity {
	private MakeupView makeupviewobg;
    Meri_Add_Wali_Class meraAD;
    ImageView Mouth;
    ImageView Accessaries;
    ImageView Face;
    RecyclerView lipstickcolorhorizontal;
    /**
     * Static, so every instance of this screen shares it. The value 2 picks the cosplay icon and
     * label for the makeup entry, and any other value picks makeup. It is read only when the bar
     * is built, so changing it later does not relabel the bar.
     */
    public static int studioMode = 1;
    private final int grayColor;
    private ViewGroup groupOptionS;
    ImageView Eye;
    LinearLayout color;
    LinearLayout texture;
    LinearLayout faceTool;
    ImageView Hair;
    private LinearLayout mmode;
    private ViewGroup browToolsLayout;
    LinearLayout accessories;
    LinearLayout seek_layout;
    TextView Option1;
    TextView Option2;
    String clickMenu;
    String foldername;
    private ViewGroup cosplayBarLayout;
    private ViewGroup groupOptionI;
    private ViewGroup baseBar;
    private Button applyButton;
    String[] tattooName;
    private ViewGroup barLayout;
    private ArrayList<String> listImages;
    /**
     * Static and shared. It is passed unchanged as the last argument of every filter applied from
     * the looks list.
     */
    public static boolean rateUspopup = false;
    private ViewGroup eyeLayout;
    ArrayList<MakeupItem> lipcolorSet;
    HorizontalScrollView demo;
    private ViewGroup activePanel;

    /**
     * A plain holder for one selectable list entry. Depending on the menu, only the colour fields
     * or only the image path are filled in. The constructor ignores its argument.
     */
    class MakeupItem {
        public int colorValue;
        public boolean enabled;
        public int index;
        public String type;
        public Bitmap bitmap;
        public Bitmap thumbnail;
        public String imagePath;
        public String blush_pattern;
        public String colorCode;

        MakeupItem(MakeupStudio makeupStudio) {}
    }

    // top menu bar
    public void setupMenuBar() {
        baseBar = (ViewGroup)findViewById(R.id.vMbLooks);
        baseBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                groupOptionS.setVisibility(View.GONE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                Option1.setText("Natural");
                Option2.setText("Costume");
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                clickMenu = "look";
                setpressUnpress(0);
                clearSelection();
                // eyeLayout and browToolsLayout are declared as ViewGroup but are cast here. They
                // must really be LinearLayouts, or this click throws ClassCastException.
                collapse((LinearLayout) eyeLayout);
                collapse(faceTool);
                collapse(mmode);
                collapse(accessories);
                collapse((LinearLayout) browToolsLayout);
                // listImages is one shared list across all menus. It is cleared before refilling
                // so entries from the previous menu never remain in the adapter.
                listImages.clear();
                tattooName = getImage("filter");
                // Each name is prefixed with its folder, as in "filter/x". If getImage returns no
                // names, the strip is shown empty.
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("filter" + "/" + tattooName[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        try {
                            // The clicked position is used both as an index into MyUtils.formList
                            // and as the filter id. That list must have the same order and at
                            // least as many entries as the "filter" folder. Any failure, including
                            // an out-of-range index, is only printed.
                            makeupviewobg.applyallfiltertask1(item, MyUtils.formList.get(item), item, rateUspopup);
                            clickMenu.equals("hair");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "look");
                lipstickcolorhorizontal.setAdapter(madapter);

            }
        });

        ImageView imageView = (ImageView)findViewById(R.id.ivMbLooks);
        // Builds a tag chain: the menu group holds its icon, and the icon (next lines) holds its
        // label. Code holding only the group can reach both by calling getTag twice.
        baseBar.setTag(imageView);
        TextView textView = (TextView)findViewById(R.id.tvMbLooks);
        imageView.setTag(textView);

        final ViewGroup finalViewGroup = (ViewGroup)findViewById(R.id.vMbMakeup);
        finalViewGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearSelection();
                groupOptionS.setVisibility(View.VISIBLE);
                setpressUnpress(3);
                makeupviewobg.enterEditMode(2);
                subSetPressUnpress(2, 0);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu = "eyeline";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                lipcolorSet.clear();
                listImages.clear();
                // The file list gathered from "eyes_eyeline" is filled but not read in this
                // handler.
                List<String> listImages1 = new ArrayList<String>();
                ResMgr.getFolderFiles("eyes_eyeline", listImages1);
                tattooName = getImage("lipcolor");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor" + "/" + tattooName[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        try {
                            makeupviewobg.applyItem(lipcolorSet.get(item));
                        } catch (Exception e) {

                        }
                    }
                }, "lipcolorss");
                lipstickcolorhorizontal.setAdapter(madapter);

            }
        });

        imageView = (ImageView)findViewById(R.id.ivMbMakeup);
        // Multiplies each icon pixel's RGB by grayColor and adds 1 to the blue channel, so the
        // icon is tinted by grayColor rather than replaced by it.
        imageView.setColorFilter(new LightingColorFilter(grayColor, 1));
        finalViewGroup.setTag(imageView);
        textView = (TextView)findViewById(R.id.tvMbMakeup);
        imageView.setTag(textView);
        if (studioMode == 2) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mbar_cosplay));
            textView.setText(AppUtil.getStringRS(R.string.mbar_cosplay));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mbar_makeup));
            textView.setText(AppUtil.getStringRS(R.string.mbar_makeup));
        }

        ViewGroup viewGroup = (ViewGroup)findViewById(R.id.vMbBeauty);
        viewGroup.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                groupOptionS.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.GONE);
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.GONE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                applyButton.setVisibility(View.GONE);
                setpressUnpress(2);
                subSetPressUnpress(1, 0);
                clearSelection();
                color.setBackgroundResource(R.drawable.list_thumb_1);
                texture.setBackgroundResource(R.drawable.list_thumb_2);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu = "face";
                // Tapping a menu whose sub-panel is already open closes it. Opening one closes all
                // the other sub-panels, so at most one is open at a time.
                if (faceTool.getVisibility() == View.VISIBLE) {
                    collapse(faceTool);
                    Face.setBackgroundResource(R.drawable.face_presed);
                } else {
                    expand(faceTool);
                    collapse((LinearLayout) eyeLayout);
                    collapse(mmode);
                    collapse(accessories);
                    collapse((LinearLayout) browToolsLayout);
                    // The scroll is posted with a delay so it runs after the expanded panel has
                    // been laid out. Scrolling right away would use the old, narrower width. The
                    // delay differs per menu: 130 ms here, 500 ms for hair and accessories, and
                    // 150 ms for eyes.
                    demo.postDelayed(new Runnable() {
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 130L);
                }

            }
        });

        imageView = (ImageView)findViewById(R.id.ivMbBeauty);
        imageView.setColorFilter(new LightingColorFilter(grayColor, 1));
        viewGroup.setTag(imageView);
        TextView textView1 = (TextView)findViewById(R.id.tvMbBeauty);
        imageView.setTag(textView1);

        final ViewGroup finalViewGroup3 = (ViewGroup)findViewById(R.id.vMbAcce);
        finalViewGroup3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearSelection();
                groupOptionS.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                setpressUnpress(5);
                subSetPressUnpress(4, 0);
                Option1.setText("");
                Option2.setText("");
                clickMenu = "accessary";
                listImages.clear();
                lipcolorSet.clear();
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (accessories.getVisibility() == View.VISIBLE) {
                    collapse(accessories);
                    Accessaries.setBackgroundResource(R.drawable.accessories_presed);
                } else {
                    expand(accessories);
                    collapse(faceTool);
                    collapse((LinearLayout) eyeLayout);
                    collapse(mmode);
                    collapse((LinearLayout) browToolsLayout);
                    finalViewGroup3.getTop();
                    demo.postDelayed(new Runnable() {
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 500L);
                }

                tattooName = getImage("hairband");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("hairband" + "/" + tattooName[i]);
                }

                // One MakeupItem is added per listed image, in the same order. The adapter
                // position therefore indexes lipcolorSet directly, and both lists must stay the
                // same length.
                for (int i = 0; i < listImages.size(); i++) {
                    String imagefullPath = listImages.get(i);

                    MakeupItem item = new MakeupItem(MakeupStudio.this);
                    item.index = i;
                    item.imagePath = imagefullPath;
                    lipcolorSet.add(item);
                }
                foldername = "hairband";

                final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        try {
                            if (clickMenu.equals("hair")) {
                            }
                            // A wrong index or a failure inside applyItem is swallowed silently,
                            // so nothing visible happens.
                            makeupviewobg.applyItem(lipcolorSet.get(item));
                        } catch (Exception e) {

                        }
                    }
                }, "eyeline");
                lipstickcolorhorizontal.setAdapter(madapter);

                // The photo is handed to the native side before the view and the native editor
                // switch modes. All three calls use the same mode number (5 for accessories, 4 for
                // hair, 3 for mouth, 2 for eyes).
                Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).photo, 1);
                makeupviewobg.enterEditMode(5);
                NativeFunc.onStartEditor(5);
                // Landmarks are requested with 2 here as well as in the eye menu, even though the
                // accessory mode is 5.
                makeupviewobg.getLandmarkPoint(2);

            }
        });

        imageView = (ImageView)findViewById(R.id.ivMbAcce);
        imageView.setColorFilter(new LightingColorFilter(grayColor, 1));
        finalViewGroup3.setTag(imageView);
        textView1 = (TextView)findViewById(R.id.tvMbAcce);
        imageView.setTag(textView1);

        LinearLayout hair_lay = (LinearLayout)findViewById(R.id.vMbHair);
        hair_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                groupOptionS.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                setpressUnpress(4);
                subSetPressUnpress(3, 0);
                Option1.setText("Hair Style");
                Option2.setText("Color");
                clickMenu = "hair";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (browToolsLayout.getVisibility() == View.VISIBLE) {
                    collapse((LinearLayout) browToolsLayout);
                    Hair.setBackgroundResource(R.drawable.hair1_presed);
                } else {
                    expand((LinearLayout) browToolsLayout);
                    collapse(faceTool);
                    collapse((LinearLayout) eyeLayout);
                    collapse(mmode);
                    collapse(accessories);
                    demo.postDelayed(new Runnable() {
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 500L);
                }

                // Selection is cleared again after the panel toggle, just before switching the
                // native photo and editor into hair mode.
                clearSelection();
                Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).photo, 1);
                makeupviewobg.enterEditMode(4);
                NativeFunc.onStartEditor(4);
                applyHair();

            }
        });

        LinearLayout mouth_lay = (LinearLayout)findViewById(R.id.vMbMouth);
        mouth_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                groupOptionS.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                // Drawing is re-enabled before the refresh so the refreshed photo is actually
                // painted.
                makeupviewobg.setSkipDraw(false);
                refreshPhoto(1);
                setpressUnpress(1);
                subSetPressUnpress(0, 0);
                Option1.setText("Color");
                Option2.setText("Texture");
                // Only the second colour takes effect, because it overwrites the first right away.
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                clickMenu = "mouth";
                // Unlike the eye and hair menus, the Color and Pattern tabs are hidden for the
                // mouth, and only the strip stays visible.
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (mmode.getVisibility() == View.VISIBLE) {
                    collapse(mmode);
                    Mouth.setBackgroundResource(R.drawable.mouth_presed);
                } else {
                    expand(mmode);
                    collapse(faceTool);
                    collapse((LinearLayout) eyeLayout);
                    collapse(accessories);
                    collapse((LinearLayout) browToolsLayout);
                }
                clearSelection();
                Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).photo, 1);
                makeupviewobg.enterEditMode(3);
                NativeFunc.onStartEditor(3);
                ApplyLips();

            }
        });

        LinearLayout eye_lay = (LinearLayout)findViewById(R.id.vMbeye);
        eye_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                clearSelection();
                groupOptionS.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).photo, 1);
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
                listImages.clear();
                lipcolorSet.clear();
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);

                if (eyeLayout.getVisibility() == View.VISIBLE) {
                    collapse((LinearLayout) eyeLayout);
                    Eye.setBackgroundResource(R.drawable.eye_presed);
                } else {
                    expand((LinearLayout) eyeLayout);
                    collapse(faceTool);
                    collapse(mmode);
                    collapse(accessories);
                    collapse((LinearLayout) browToolsLayout);
                    demo.postDelayed(new Runnable() {
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 150L);
                }

                // Colour items follow the order of Helpers.lipstickColors, but the strip shows
                // images from the "lipcolor" folder. A click at position n applies colour n, so
                // both must list the same entries in the same order. Extra images beyond the
                // colour count throw, and the exception is swallowed.
                for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                    MakeupItem item = new MakeupItem(MakeupStudio.this);
                    // The item created on the line above is discarded and replaced by a new
                    // instance.
                    item = new MakeupItem(MakeupStudio.this);
                    item.index = i;
                    item.type = "Color";
                    item.colorValue = Helpers.lipstickColors[i];
                    item.thumbnail = null;
                    lipcolorSet.add(item);
                }


                tattooName = getImage("lipcolor");
                // The folder name is passed as the adapter's last argument. Here it differs from
                // the "lipcolor" path prefix used for the images.
                foldername = "lipcolorss";

                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor" + "/" + tattooName[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        try {
                            if (clickMenu.equals("hair")) {
                            }
                            makeupviewobg.applyItem(lipcolorSet.get(item));
                        } catch (Exception e) {

                        }
                    }
                }, foldername);
                lipstickcolorhorizontal.setAdapter(madapter);

                // show the option panel for the current studio mode, hiding the previous one
                if (studioMode == 1) {
                    if (activePanel != null) {
                        if (activePanel == groupOptionI)
                            return;
                        activePanel.setVisibility(View.GONE);
                    }
                    // Mode 1 uses groupOptionI, and every other mode falls through to
                    // cosplayBarLayout.
                    activePanel = groupOptionI;
                } else {
                    if (activePanel != null) {
                        if (activePanel == cosplayBarLayout)
                            return;
                        activePanel.setVisibility(View.GONE);
                    }
                    activePanel = cosplayBarLayout;
                }
                // activePanel is non-null here because both branches assign it.
                setActiveBar(finalViewGroup);
                activePanel.setVisibility(View.VISIBLE);
            }
        });
    }
}
