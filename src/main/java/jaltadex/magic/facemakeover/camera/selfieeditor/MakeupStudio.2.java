package jaltadex.magic.facemakeover.camera.selfieeditor;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.opencvtest.GogglesAdapter;
import com.prinotra.android.YouFace.NativeFunc;
import java.util.ArrayList;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;

public class MakeupStudio extends Activity {

    /**
     * These statics point at the latest created instance and its preferences. They are overwritten
     * on each onCreate.
     */
    public static Activity activity;
    private Button applyButton;
    LinearLayout color;
    RecyclerView lipstickcolorhorizontal;
    private MakeupView makeupviewobg;
    public static SharedPreferences sharedPreferences;

    HorizontalScrollView demo;
    String foldername;
    ArrayList<MakeupItem> lipcolorSet;
    String[] tattooName;
    String[] textureData;
    TextView Option1;
    TextView Option2;
    private float[] cornerPoints;
    public static boolean[] featureFlags = new boolean[50];
    private ViewGroup barLayout;
    public int screenWidth;
    public int contentHeight;
    String clickMenu;
    private String snapAction;
    private String cropAction;
    LinearLayout accessories;
    LinearLayout faceTool;
    LinearLayout texture;

    private int dp2Px;
    SeekBar seek_bar;
    LinearLayout vDecoBox, vEtredeye;
    ToggleButton redEyes;
    ImageView noneImage;

    String blushPatternArray[];
    private ArrayList<String> listImages;
    public  static boolean rateUspopup = false;
    public static SharedPreferences.Editor editor;
    public static int studioMode = 1;

    boolean redEyesBoolean;
    Meri_Add_Wali_Class meraAD;

    LinearLayout seek_layout;

    public static MakeupStudio instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.makeup_studio);
        this.meraAD = new Meri_Add_Wali_Class(this);
        activity = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        editor = sharedPreferences.edit();
        // The "rateUspopup" preference defaults to false, and its value is passed into every
        // filter apply call.
        rateUspopup = sharedPreferences.getBoolean("rateUspopup", false);

        this.AllfindviewByid();

        vDecoBox = findViewById(R.id.vDecoBox);

        seek_bar = findViewById(R.id.seek_bar);
        // The smoothing slider runs from 0 to 30, and each change passes that value straight to
        // setSmoother.
        seek_bar.setMax(30);


        vEtredeye = findViewById(R.id.vEtredeye);
        vEtredeye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the red-eye section shows the bar, the apply button, the strip and the
                // slider, and hides the color/texture tab buttons.
                subSetPressUnpress(2, 9);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Option1.setText("Natural");
                Option2.setText("Costume");
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.VISIBLE);
            }
        });


        redEyes = findViewById(R.id.redEyes);
        redEyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // This is a two-state toggle driven by redEyesBoolean, which starts false. The
                // first tap therefore takes the else branch: it applies an item and clears the eye
                // color through DecoEyes.noneEyeColor. The next tap applies the contact image.
                // Both branches enter edit mode 2, start the native editor in mode 2 and load
                // landmark group 5 before applyItem.
                if (redEyesBoolean) {

                    makeupviewobg.enterEditMode(2);
                    NativeFunc.onStartEditor(2);
                    makeupviewobg.getLandmarkPoint(5);
                    int idees = 0;
                    String name = "eyecontact/Image-7512.png";

                    MakeupItem item = new MakeupItem(MakeupStudio.this);
                    item.index = idees;
                    item.imagePath = name;
                    makeupviewobg.applyItem(item);
                    redEyesBoolean = false;
                } else {
                    makeupviewobg.enterEditMode(2);
                    NativeFunc.onStartEditor(2);
                    makeupviewobg.getLandmarkPoint(5);
                    int idees = 0;
                    String name = "sdfd";
                    MakeupItem item = new MakeupItem(MakeupStudio.this);
                    item.index = idees;
                    item.imagePath = name;
                    makeupviewobg.applyItem(item);
                    DecoEyes.noneEyeColor();
                    redEyesBoolean = true;
                }
            }
        });


        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                makeupviewobg.setSmoother(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /*  RecyclerView and its adapter    */
        lipstickcolorhorizontal = findViewById(R.id.recyclerview1);
        noneImage = findViewById(R.id.noneImage);

        noneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickMenu is read with equals, so this handler and the tab handlers below rely
                // on it holding a value before the user taps. Each menu maps to its own Deco
                // "none" call. "eyeline", "eyelash" and "eyelid" all go through noneEyelashesh.
                // "look" resets by applying MyUtils.noneFilterArray.
                if (clickMenu.equals("blush")) {

                    DecoLips.noneBlush();
                } else if (clickMenu.equals("mouth")) {
                    meraAD.ADD_Chalao();
                    DecoLips.noneLips();

                } else if (clickMenu.equals("vEtCospHallo")) {

                    DecoFacePaint.noneFacePaint();


                } else if (clickMenu.equals("eyeline")) {

                    DecoEyes.noneEyelashesh();

                } else if (clickMenu.equals("eyelash")) {
                    DecoEyes.noneEyelashesh();

                } else if (clickMenu.equals("eyeshadow")) {

                    DecoEyes.noneShadow();

                } else if (clickMenu.equals("eyeboll")) {

                    DecoEyes.noneEyeColor();

                } else if (clickMenu.equals("eyelid")) {
                    DecoEyes.noneEyelashesh();

                } else if (clickMenu.equals("eyebrows")) {

                    DecoBrow.noneBrow();

                } else if (clickMenu.equals("hair")) {
                    DecoHair.noneHair();

                } else if (clickMenu.equals("accessary")) {
                    DecoAccessories.noneAsscessaries();

                } else if (clickMenu.equals("look")) {
                    makeupviewobg.applyallfiltertask1(1, MyUtils.noneFilterArray, 0, rateUspopup);
                }

            }
        });
        // The strip starts on the "look" filter thumbnails, matching what the color tab later
        // shows for "look". Taps apply MyUtils.formList at the same position.
        tattooName = getImage("filter");
        foldername = "look";

        for (int j = 0; j < tattooName.length; j++) {
            listImages.add("filter/" + tattooName[j]);
        }

        GogglesAdapter madapter = new GogglesAdapter(this.getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                try {

                    makeupviewobg.applyallfiltertask1(position, MyUtils.formList.get(position), position, rateUspopup);
                    if (clickMenu.equals("hair")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "look");

        lipstickcolorhorizontal.setAdapter(madapter);
        Option1 = findViewById(R.id.option1);
        Option2 = findViewById(R.id.option2);
        lipstickcolorhorizontal.setHasFixedSize(true);
        lipstickcolorhorizontal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        texture = findViewById(R.id.texture);
        color = findViewById(R.id.color);

        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are rebuilt from scratch on every tab switch. A white background
                // marks the active tab, and the other tab is shown in the disabled color.
                lipcolorSet.clear();
                listImages.clear();
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                if (clickMenu.equals("mouth")) {

                    noneImage.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                        MakeupItem inew = new MakeupItem(MakeupStudio.this);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipstickColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                } else if (clickMenu.equals("face")) {

                } else if (clickMenu.equals("blush")) {
                    for (int i = 0; i < Helpers.ColorString.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.blush_pattern = "xyz";
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    // Only the first 11 lipcolor thumbnails are listed here, while lipcolorSet
                    // gets one item per entry in Helpers.ColorString. The "lipcolor" folder is
                    // read by getImage and must hold at least 11 files.
                    for (int j = 0; j < 11; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                    foldername = "lipcolorss";

                } else if (clickMenu.equals("hair")) {

                    // Hair edits work on the current MakeupView bitmap, so it is pushed to the
                    // native side before edit mode 4 starts.
                    Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).bitmap, 1);
                    makeupviewobg.enterEditMode(4);
                    NativeFunc.onStartEditor(4);

                    tattooName = getImage("hair");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("hair/" + tattooName[j]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("hair");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("hair/" + tattooName[j]);
                    }
                    foldername = "blushess";
                } else if (clickMenu.equals("accessary")) {
                    tattooName = getImage("hairband");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("hairband/" + tattooName[j]);
                    }
                    foldername = "hairband";
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }

                } else if (clickMenu.equals("eyes")) {

                    for (int i = 0; i < Helpers.browColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.browColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                } else if (clickMenu.equals("eyeline")) {

                    tattooName = getImage("lipcolor");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        // colorCode is taken from Helpers.ColorString at the thumbnail's position.
                        // The number of lipcolor thumbnails must not exceed the length of
                        // ColorString.
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);

                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyelash")) {

                    tattooName = getImage("lipcolor");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);

                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyeshadow")) {

                    tattooName = getImage("lipcolor");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                    foldername = "lipcolorss";
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }


                } else if (clickMenu.equals("eyeboll")) {

                    tattooName = getImage("lipcolor");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);

                    }
                    tattooName = getImage("lipcolor");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                    foldername = "lipcolorss";

                } else if (clickMenu.equals("eyelid")) {
                    tattooName = getImage("lipcolor");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);

                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("look")) {
                    noneImage.setVisibility(View.VISIBLE);
                    tattooName = getImage("filter");
                    foldername = "look";
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("filter/" + tattooName[j]);
                    }

                } else if (clickMenu.equals("eyebrows")) {
                    // Eyebrows enter edit mode 1 and load landmark group 2 here. The texture tab
                    // loads group 1 instead.
                    makeupviewobg.enterEditMode(1);
                    NativeFunc.onStartEditor(1);
                    makeupviewobg.getLandmarkPoint(2);
                    for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                        MakeupItem inew = new MakeupItem(MakeupStudio.this);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipstickColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolor/" + tattooName[j]);
                    }
                }

                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // Except for "look", the adapter position is used directly as an index
                        // into lipcolorSet. The branch above must therefore fill lipcolorSet in
                        // the same order as the thumbnails in listImages. For "look" the position
                        // indexes MyUtils.formList instead.
                        try {

                            if (clickMenu.equals("look")) {
                                makeupviewobg.applyallfiltertask1(position, MyUtils.formList.get(position), position, rateUspopup);

                            } else if (clickMenu.equals("blush")) {
                                if (!lipcolorSet.get(position).colorCode.equals("")) {

                                    MyUtils.lastcolorcode = lipcolorSet.get(position).colorCode;
                                    lipcolorSet.get(position).blush_pattern = MyUtils.blush_pattern;
                                    makeupviewobg.applyItem(lipcolorSet.get(position));
                                } else {
                                    makeupviewobg.applyItem(lipcolorSet.get(position));
                                }
                            } else if (clickMenu.equals("eyeline") || clickMenu.equals("eyelash") || clickMenu.equals("eyeboll") || clickMenu.equals("eyelid")) {

                                MyUtils.lastcolorcode = lipcolorSet.get(position).colorCode;
                                lipcolorSet.get(position).imagePath = MyUtils.eyelinePath;
                                makeupviewobg.applyItem(lipcolorSet.get(position));
                            } else {
                                makeupviewobg.applyItem(lipcolorSet.get(position));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, foldername);
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });

        texture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lipcolorSet.clear();
                listImages.clear();
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                texture.setBackgroundColor(getResources().getColor(R.color.white));

                if (clickMenu.equals("mouth")) {
                    noneImage.setVisibility(View.GONE);
                    tattooName = getImage("texurethumb");
                    foldername = "texture_pattern";

                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("texurethumb/" + tattooName[j]);

                    }
                    // Each texture item takes its path from textureData at the same position as
                    // its thumbnail. The thumbnail listing and textureData are expected to line up
                    // one to one. index is left at its default of 0.
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = textureData[i];

                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("face")) {
                } else if (clickMenu.equals("blush")) {
                    tattooName = getImage("blush_pattern");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("blush_pattern/" + tattooName[j]);
                    }

                    String[] patternName = getImage("blushess");
                    ArrayList<String> PatternImages = new ArrayList<>();
                    for (int j = 0; j < patternName.length; j++) {
                        PatternImages.add("blush_pattern/" + patternName[j]);
                    }

                    foldername = "eyeline";

                    // The items come from the "blushess" listing, but their paths are prefixed
                    // with "blush_pattern/". Each item takes blushPatternArray at the same index
                    // and the last color picked on the color tab, so a pattern is always previewed
                    // in the current color.
                    for (int i = 0; i < PatternImages.size(); i++) {
                        String name = PatternImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        // If no color has been picked yet, this is whatever MyUtils.lastcolorcode
                        // currently holds.
                        item.colorCode = MyUtils.lastcolorcode;


                        item.blush_pattern = blushPatternArray[i];
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("hair")) {
                    // The hair texture tab sets up the hair bar with (4, 2) before filling the
                    // color items.
                    initHairBar(4, 2);

                    for (int i = 0; i < Helpers.hairColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipstickColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolors");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("lipcolors/" + tattooName[j]);
                    }
                    foldername = "lipcolorss";

                } else if (clickMenu.equals("eyes")) {
                    tattooName = getImage("eyeline");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("eyeline/" + tattooName[j]);
                    }
                    foldername = "eyeline";

                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);

                    }
                } else if (clickMenu.equals("eyeline")) {
                    tattooName = getImage("eyeline");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("eyeline/" + tattooName[j]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("eyelid")) {
                    tattooName = getImage("eyelid");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("eyelid/" + tattooName[j]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("eyelash")) {
                    tattooName = getImage("eyelash");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("eyelash/" + tattooName[j]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("eyeshadow")) {
                    tattooName = getImage("eyeshadow");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("eyeshadow/" + tattooName[j]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("eyeboll")) {
                    tattooName = getImage("eyecontact");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("eyecontact/" + tattooName[j]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("look")) {
                    // The texture tab's "look" shows costume thumbnails, and taps go to
                    // applyallfiltertask2 rather than the filter list.
                    noneImage.setVisibility(View.VISIBLE);
                    tattooName = getImage("costume");
                    foldername = "costume";
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("costume/" + tattooName[j]);
                    }
                } else if (clickMenu.equals("eyebrows")) {
                    makeupviewobg.enterEditMode(1);
                    NativeFunc.onStartEditor(1);
                    makeupviewobg.getLandmarkPoint(1);
                    tattooName = getImage("eyebrows");
                    for (int j = 0; j < tattooName.length; j++) {
                        listImages.add("eyebrows/" + tattooName[j]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }
                }

                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {

                    // As in the color tab, positions map onto lipcolorSet by index, except for
                    // "look", which reads MyUtils.formList1 and calls applyallfiltertask2.
                    @Override
                    public void onItemClick(int position) {
                        if (clickMenu.equals("look")) {
                            makeupviewobg.applyallfiltertask2(position, MyUtils.formList1.get(position), position, rateUspopup);
                        } else if (clickMenu.equals("blush")) {
                            if (!lipcolorSet.get(position).colorCode.equals("")) {
                                MyUtils.blush_pattern = lipcolorSet.get(position).blush_pattern;
                                makeupviewobg.applyItem(lipcolorSet.get(position));
                            } else {
                                makeupviewobg.applyItem(lipcolorSet.get(position));
                            }
                        } else if (clickMenu.equals("eyeline") || clickMenu.equals("eyelash") || clickMenu.equals("eyeboll") || clickMenu.equals("eyelid")) {

                            MyUtils.eyelinePath = lipcolorSet.get(position).imagePath;
                            lipcolorSet.get(position).colorCode = MyUtils.lastcolorcode;
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        } else {
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }

                    }
                }, foldername);
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });

        // instance must be set before Helpers.init and AppUtil.changeAppBrightness, because both
        // receive it. Brightness is set to 0.6 of full.
        instance = this;
        Helpers.Instance();
        Helpers.init(instance);
        AppUtil.changeAppBrightness(instance, 0.6f);

        // Everything from here to the end runs in one try block. A failure at any step, such as an
        // intent without extras, skips the rest, including initViews and the faceTool, accessories
        // and demo lookups.
        try {
            // These are the four screen corners, clockwise from the top-left: (0,0), (w,0), (w,h),
            // (0,h). On a 1080x1920 screen the result is 0,0, 1080,0, 1080,1920, 0,1920.
            this.cornerPoints[0] = 0.0F;
            this.cornerPoints[1] = 0.0F;
            this.cornerPoints[2] = (float) AppMain.screenWidth;
            this.cornerPoints[3] = 0.0F;
            this.cornerPoints[4] = (float) AppMain.screenWidth;
            this.cornerPoints[5] = (float) AppMain.screenHeight;
            this.cornerPoints[6] = 0.0F;
            this.cornerPoints[7] = (float) AppMain.screenHeight;
            this.screenWidth = AppMain.screenWidth;
            // The content height leaves 90dp for the bottom bar. For example, if dp2Px(90) returns
            // 270, a 1920-pixel screen gives 1650.
            this.contentHeight = AppMain.screenHeight - AppUtil.dp2Px(90.0F);
            this.snapAction = this.getFilesDir().getAbsolutePath() + "/snapPhoto";
            this.cropAction = this.getFilesDir().getAbsolutePath() + "/cropPhoto";

            // featureFlags is static and outlives this activity. It is cleared on each create so
            // flags from an earlier session don't carry over.
            for (int i = 0; i < featureFlags.length; i++) {
                featureFlags[i] = false;
            }

            Intent e = this.getIntent();
            Bundle b = e.getExtras();
            String CoMode = (String) b.get("CoMode");
            String photoFile = (String) b.get("PhotoFile");


            // studioMode is static and is reset to 1 on every create. It becomes 2 only when
            // CoMode is exactly "PH_COSPLAY". A missing CoMode leaves it at 1.
            this.studioMode = 1;
            if (CoMode != null && CoMode.equals("PH_COSPLAY")) {
                this.studioMode = 2;
            }

            Uri uri = e.getData();

            // With no data URI and no "PhotoFile" extra, the code falls back to saveSelectedImage
            // with request code 5001.
            if (uri != null) {


                if (CoMode != null && !CoMode.equals("EXTERNAL")) {
                }
            } else if (photoFile == null) {

                this.saveSelectedImage(5001);
            }

            this.initViews();

            faceTool = findViewById(R.id.faceTool);
            accessories = findViewById(R.id.accessories);
            demo = findViewById(R.id.demo);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Plain holder for one selectable entry in the horizontal strip. The constructor ignores its
     * argument, so every field starts as null, 0 or false until a handler fills it. Each branch
     * sets only the fields its menu uses.
     */
    class MakeupItem {
        public String colorCode;
        public String imagePath;
        public String blush_pattern;
        public Bitmap thumbnail;
        public String type;
        public int index;
        public int colorValue;
        public boolean enabled;
        public Bitmap bitmap;

        MakeupItem(MakeupStudio makeupStudio) {
        }
    }

}
