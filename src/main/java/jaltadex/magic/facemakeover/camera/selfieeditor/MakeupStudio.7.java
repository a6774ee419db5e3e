package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.opencvtest.GogglesAdapter;
import com.example.opencvtest.VerticalSeekBar;
import com.prinotra.android.YouFace.NativeFunc;
import java.util.ArrayList;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;

/**
 * Activity of the Makeup Studio
 */
public class MakeupStudio extends Activity {
    public static MakeupStudio instance = null;
    public String lastFilePath;
    private MakeupView makeupviewobg;
    private boolean isSaveEnabled;
    private ViewGroup groupOptionS, barLayout;
    private Button applyButton;
    private TextView titleText;
    private VerticalSeekBar verticalSeekBar;
    private ViewGroup selectedItem;
    LinearLayout seek_layout;
    String clickMenu;
    private String comment;
    RecyclerView lipstickcolorhorizontal;
    LinearLayout color, texture;
    ArrayList<MakeupItem> lipcolorSet;
    private ArrayList<String> listImages;
    public ViewGroup adLayout;
    String[] tattooName;
    String foldername;


    class MakeupItem {
        public int colorValue;
        public String colorCode;
        /**
         * Position of this item in lipcolorSet and of its image in listImages; the face-paint
         * click handler fills both lists in the same order, so an adapter position can be used
         * directly as an index into lipcolorSet.
         */
        public int index;
        public String type;
        public String imagePath;
        public String blush_pattern;
        public Bitmap bitmap;
        public Bitmap thumbnail;
        public boolean enabled;

        MakeupItem(MakeupStudio makeupStudio) {}
    }

    public void setupJewelryMenu()
    {
        final int[] buttons = {
                R.id.vEtJewelEar, R.id.vEtJewelHBand, R.id.vEtJewelNeckle
        };
        final int[] subTypes = {1,2,3};
        final String[] titles = {"Earrings","Hair-bands","Necklets"};

        ViewGroup item = null;
        item = (ViewGroup) findViewById(buttons[0]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
                clickMenu="hair";

                // The tag of selectedItem holds the button highlighted before this click. The null
                // check guards only the reset; the border_barsel call below still dereferences
                // prev, so a tag that was never set throws a NullPointerException here.
                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                // Writes back the same view that was read, so the stored highlight does not move
                // to the button just clicked.
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                initJewelBar(5,subTypes[0]);
            }
        });
        item = (ViewGroup) findViewById(buttons[1]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                initJewelBar(5,subTypes[1]);
            }
        });
        item = (ViewGroup) findViewById(buttons[2]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                initJewelBar(5,subTypes[2]);
            }
        });
    }

    public void setupHairMenu()
    {
        final int[] buttons = {
                R.id.vEtHairStyle, R.id.vEtHairColor
        };

        final String[] titles = {"Hair style","Hair color"};

        ViewGroup item = null;
        item = (ViewGroup) findViewById(buttons[0]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });

        item = (ViewGroup) findViewById(buttons[1]);
        final int[] subtypes = {1,2};
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
                // Hair-color refresh: resets the previous highlight and shows the "Hair color"
                // title before the hair bar is built. Unlike the jewelry and cosmetics handlers,
                // it applies no border_barsel to prev, so a null tag does not crash here.
                subSetPressUnpress(3,1);
                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                titleText.setText(titles[1]);

                initHairBar(4,subtypes[1]);
            }
        });
    }

    public void setupCosmeticsMenu()
    {
        final int[] buttons = {
                R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw, R.id.vEtCospHallo
        };
        final int[] subTypes = {1,2,3,4};
        final String[] titles = {"Eyes mask","Lipstick","Tattoo","Faceart"};

        // Kept final and outside the loop of lookups because the Tattoo handler below uses this
        // view directly instead of the tag stored on selectedItem.
        final ViewGroup eyesItem = (ViewGroup) findViewById(buttons[0]);
        eyesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                initCospBar(10,subTypes[0]);
            }
        });
        ViewGroup item = null;
        item = (ViewGroup) findViewById(buttons[1]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                initCospBar(10,subTypes[1]);
            }
        });
        item = (ViewGroup) findViewById(buttons[2]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                // Here the eyes button replaces the tag of selectedItem, so the next click on
                // another cosmetics button treats the eyes button as the previous one.
                if(eyesItem != null) eyesItem.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(eyesItem);

                eyesItem.setBackgroundResource(R.drawable.border_barsel);

                initCospBar(10,subTypes[2]);
            }
        });
        item = (ViewGroup) findViewById(buttons[3]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
                // The face-paint list is built with the same adapter as the lipstick colors;
                // clickMenu records which menu filled lipstickcolorhorizontal. This handler sets
                // it and the earrings handler sets "hair"; the other handlers leave it unchanged.
                clickMenu="vEtCospHallo";

                // Face paint offers image items only: the color and texture tabs and the strength
                // slider are hidden, while the horizontal list and the apply button are shown.
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                barLayout.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                subSetPressUnpress(1, 4);

                // The view enters edit mode 10 before the native editor starts with the same mode,
                // and before the landmark lookup; keep these three calls in this order and with
                // the same mode value.
                makeupviewobg.enterEditMode(10);

                NativeFunc.onStartEditor(10);

                makeupviewobg.getLandmarkPoint(4);

                // Both lists are cleared before refilling, so clicking this button again replaces
                // the entries instead of adding duplicates. If getImage returns no names, both
                // lists stay empty and the adapter shows nothing.
                lipcolorSet.clear();
                listImages.clear();

                tattooName = getImage("facepaint");
                for(int i=0;i<tattooName.length;i++){
                    // Paths are relative to the "facepaint" asset folder, for example
                    // "facepaint/a.png" for a file named a.png. The same folder name is stored in
                    // foldername.
                    listImages.add("facepaint/" + tattooName[i]);
                }

                foldername="facepaint";

                // One MakeupItem per image, built in list order, so item i carries index i and the
                // i-th path, matching the adapter position passed to onItemClick.
                for(int i =0; i <listImages.size(); i++) {
                    String imgstr = listImages.get(i);

                    MakeupItem MakeupItem = new MakeupItem(MakeupStudio.this);
                    MakeupItem.index = i;
                    MakeupItem.imagePath = imgstr;
                    lipcolorSet.add(MakeupItem);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int idx) {
                        // Any failure while applying an item, including an index outside
                        // lipcolorSet, is swallowed, so a bad click changes nothing and shows no
                        // message.
                        try {
                            // clickMenu is compared with equals on a field that only some handlers
                            // set. If no handler has set it yet, this throws a
                            // NullPointerException, which the catch below swallows, and applyItem
                            // is skipped.
                            if(clickMenu.equals("hair")) {

                            }
                            makeupviewobg.applyItem(lipcolorSet.get(idx));
                        }catch (Exception exception){

                        }
                    }}, "lipcolorss");
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });
    }

    public void setupEffectsMenu()
    {
        final int[] buttons = {
                R.id.vEtEffBlur, R.id.vEtEffOil, R.id.vEtEffDisplace
        };
        final int[] subTypes = {1,2,3};
        final String[] titles = {"Posterize Effect","Oil-Painting Effect","Displace Effect"};
        ViewGroup item = null;
        item = (ViewGroup) findViewById(buttons[0]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                // For the effect buttons, the x value of the returned Point becomes the slider's
                // starting position, so the slider opens at the value kept for that effect.
                // Subtypes 1 to 3 select Posterize, Oil-Painting and Displace.
                Point p = makeupviewobg.getLandmarkPoint(subTypes[0]);

                // Makes the option group visible before the slider value is set, so setNewProgress
                // works on a visible control.
                selectedItem.setVisibility(View.VISIBLE);
                groupOptionS.setVisibility(View.VISIBLE);

                verticalSeekBar.setNewProgress(p.x);
            }
        });
        item = (ViewGroup) findViewById(buttons[1]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                Point p = makeupviewobg.getLandmarkPoint(subTypes[1]);

                selectedItem.setVisibility(View.VISIBLE);
                groupOptionS.setVisibility(View.VISIBLE);

                verticalSeekBar.setNewProgress(p.x);
            }
        });
        item = (ViewGroup) findViewById(buttons[2]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                Point p = makeupviewobg.getLandmarkPoint(subTypes[2]);

                selectedItem.setVisibility(View.VISIBLE);
                groupOptionS.setVisibility(View.VISIBLE);

                verticalSeekBar.setNewProgress(p.x);
            }
        });
    }

    public void setupBeautyMenu()
    {
        final int[] buttons = {
                R.id.vEtBeRetouch, R.id.vEtBeFSkin, R.id.vEtBeFCurve
        };
        final int[] subTypes = {1,2,3};
        final String[] titles = {"Skin Retouch","Beauty Filter","Curve Filter"};

        ViewGroup item = null;
        item = (ViewGroup) findViewById(buttons[0]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                // All beauty filters share bar id 16; only the subtype (1 Skin Retouch, 2 Beauty
                // Filter, 3 Curve Filter) tells them apart.
                initFilterBar(16,subTypes[0]);
            }
        });
        item = (ViewGroup) findViewById(buttons[1]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                initFilterBar(16,subTypes[1]);
            }
        });
        item = (ViewGroup) findViewById(buttons[2]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                prev.setBackgroundResource(R.drawable.border_barsel);

                initFilterBar(16,subTypes[2]);
            }
        });
    }

    public void setupShareButtons() {
        ImageButton back = (ImageButton) findViewById(R.id.btSvBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
                // Back and Done both only hide the share panel and stay in the studio; only Home
                // finishes the activity.
                adLayout.setVisibility(View.GONE);
            }
        });

        ImageButton home = (ImageButton) findViewById(R.id.btSvHome);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();

                // Finish this activity
                finish();
            }
        });

        ImageButton done = (ImageButton) findViewById(R.id.btSvDone);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onButtonClick();
                adLayout.setVisibility(View.GONE);
            }
        });

        final EditText edtSvComment = (EditText) findViewById(R.id.etSvComment);
        // Prefills the field with the last comment, so text typed before reopening the share panel
        // is kept.
        edtSvComment.setText(comment);

        Button share = (Button) findViewById(R.id.btSvFacebook);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Check if we have access to the internet
                if (SysHelper.hasInternet()) {
                    try {
                        comment = edtSvComment.getText().toString();
                        // An empty comment is replaced by the app's default share message, so an
                        // empty string is never kept as the comment.
                        if (comment.length() <= 0) {
                            comment = AppUtil.getStringRS(R.string.app_share_msg);
                        }

                        // Cleared only after a connection is found and the comment is read; an
                        // exception while reading the comment skips this step.
                        isSaveEnabled = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Uses the static instance as the Toast context, so it depends on instance
                    // having been assigned while this activity is shown.
                    Toast.makeText(instance, "No Internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button gPlus = (Button) findViewById(R.id.btSvGPlus);
        gPlus.setVisibility(View.GONE);
        Button insta = (Button) findViewById(R.id.btSvInsta);
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shares lastFilePath as it stands; these two buttons make no internet check and
                // do not touch comment.
                SysHelper.shareToInstagram(instance, lastFilePath);
            }
        });

        Button shmore = (Button) findViewById(R.id.btSvShmore);
        shmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SysHelper.sharePhotoChooser(instance, lastFilePath);
            }
        });
    }

}
