package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.opencvtest.GogglesAdapter;
import com.prinotra.android.YouFace.NativeFunc;
import java.util.ArrayList;

/**
 * Activity hosting the makeup editor; many of its fields are shared by every editor entry point
 * and are overwritten on each switch.
 */
public class MakeupStudio extends Activity{
    ImageView Face;
    ImageView Mouth;
    TextView Option1;
    TextView Option2;
    LinearLayout accessories;
    private ViewGroup barLayout;
    LinearLayout color;
    HorizontalScrollView demo;
    private Button applyButton;
    private ViewGroup groupOptionS;
    private ViewGroup eyeLayout;
    private ViewGroup browToolsLayout;
    LinearLayout faceTool;
    RecyclerView lipstickcolorhorizontal;
    private LinearLayout mmode;
    LinearLayout seek_layout;
    String[] tattooName;
    LinearLayout texture;
    private MakeupView makeupviewobg;
    private Bitmap photoBitmap;
    String clickMenu;
    private ArrayList<String> listImages;
    ArrayList<MakeupItem> lipcolorSet;
    String foldername;

    /**
     * Inner holder describing one selectable makeup option; which fields are set depends on the
     * editor that builds it (color value, color code, or image path).
     */
    class MakeupItem{
        public Bitmap bitmap;
        public String blush_pattern;
        public String colorCode;
        public int index;
        public int colorValue;
        public String type;
        public boolean enabled;
        public String imagePath;
        public Bitmap thumbnail;

        /**
         * The constructor ignores its argument and sets no fields, so every field starts at its
         * Java default (null, 0 or false) until the caller fills it.
         */
        MakeupItem(MakeupStudio makeupStudio) {}
    }

    // Shows the applied makeup parts; each button reopens the matching editor.
    public void showMakeupDetailsDialog() {
        try{
            final Dialog dialog = new Dialog(this, R.style.dialog_style);
            dialog.setContentView(R.layout.makeup_details_dialog);
            dialog.setCanceledOnTouchOutside(true);
            ImageView ivThumb = (ImageView) dialog.findViewById(R.id.ivThumb);
            // The thumbnail shows photoBitmap as it is when the dialog opens; a null bitmap just
            // leaves the ImageView empty.
            ivThumb.setImageBitmap(photoBitmap);
            ImageButton btClose = (ImageButton) dialog.findViewById(R.id.btClose);
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageView ivEyelash = (ImageView) dialog.findViewById(R.id.ivEyelash);
            // makeupviewobg and its decodeeyeobg must already exist here; a null one throws and
            // the whole dialog is abandoned by the outer catch.
            ivEyelash.setImageBitmap(makeupviewobg.decodeeyeobg.getEyelashBitmap());
            Button btEyelash = (Button) dialog.findViewById(R.id.btEyelash);
            btEyelash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each editor button dismisses the dialog first, so the editor set-up below
                    // runs with the dialog already gone.
                    dialog.dismiss();
                    eyeFunction();
                    // Clearing the shared last color code keeps an earlier pick from carrying into
                    // this editor.
                    MyUtils.lastcolorcode="";
                    makeupviewobg.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupviewobg.getLandmarkPoint(2);
                    subSetPressUnpress(2,1);
                    Option1.setText("Color");
                    Option2.setText("Pattern");
                    clickMenu="eyelash";
                    color.setVisibility(View.VISIBLE);
                    texture.setVisibility(View.VISIBLE);
                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                    // Both lists are cleared before refilling, so taps on the new adapter index
                    // into lists built only for this editor.
                    lipcolorSet.clear();
                    listImages.clear();

                    // Here lipcolorSet is left empty after the clear, so any tap raises
                    // IndexOutOfBoundsException inside the listener, which the empty catch
                    // swallows and nothing is applied.
                    tattooName = getImage("lipcolor");
                    for (int i =0; i<tattooName.length; i++){
                        listImages.add("lipcolor/"+tattooName[i]);
                    }
                    // The adapter shows listImages, but taps resolve through lipcolorSet by the
                    // same position; the two lists have to stay index-aligned for a tap to apply
                    // the item the user saw.
                    GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                // lipcolorSet.get(item) throws when the tapped position is past
                                // the list; the surrounding catch turns that into a silent no-op.
                                makeupviewobg.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolorss");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });
            ImageView ivEyeline = (ImageView) dialog.findViewById(R.id.ivEyeline);
            ivEyeline.setImageBitmap(makeupviewobg.decodeeyeobg.getEyelineBitmap());
            Button btEyeline = (Button) dialog.findViewById(R.id.btEyeline);
            btEyeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    eyeFunction();
                    MyUtils.lastcolorcode="";
                    // Editor state is reset before the photo is handed to native code, so this
                    // editor starts from the current edit bitmap.
                    resetEditorState();
                    Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).editBitmap, 1);
                    makeupviewobg.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupviewobg.getLandmarkPoint(1);
                    setpressUnpress(3);
                    subSetPressUnpress(2,0);
                    Option1.setText("Color");
                    Option2.setText("Pattern");
                    clickMenu="eyeline";
                    color.setVisibility(View.VISIBLE);
                    texture.setVisibility(View.VISIBLE);
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                    listImages.clear();
                    lipcolorSet.clear();
                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);
                    // One item per entry of Helpers.lipstickColors, each tagged "Color" with its
                    // index; taps map to these by position, so listImages needs at least as many
                    // entries only where the user can tap.
                    for (int i =0; i< Helpers.lipstickColors.length; i++){
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        // The item is constructed twice and the first instance is dropped; only
                        // the second one is filled and added.
                        item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipstickColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }

                    tattooName = getImage("lipcolor");
                    // foldername is a field, so this value stays set after the handler returns and
                    // is seen by later code that reads it.
                    foldername = "lipcolorss";
                    for (int i =0; i<tattooName.length; i++){
                        listImages.add("lipcolor/"+tattooName[i]);
                    }
                    final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                makeupviewobg.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, foldername);
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });
            ImageView ivEyelid = (ImageView) dialog.findViewById(R.id.ivEyelid);
            ivEyelid.setImageBitmap(makeupviewobg.decodeeyeobg.getEyelidBitmap());
            Button btEyelid = (Button) dialog.findViewById(R.id.btEyelid);
            btEyelid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    eyeFunction();
                    MyUtils.lastcolorcode="";
                    makeupviewobg.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupviewobg.getLandmarkPoint(3) ;
                    Option1.setText("Color");
                    Option2.setText("Pattern");
                    clickMenu="eyelid";
                    color.setVisibility(View.VISIBLE);
                    texture.setVisibility(View.VISIBLE);
                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                    subSetPressUnpress(2, 8);
                    lipcolorSet.clear();
                    listImages.clear();

                    tattooName = getImage("lipcolor");
                    for (int i =0; i<tattooName.length; i++){
                        listImages.add("lipcolor/"+tattooName[i]);
                    }
                    final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                // Unlike its siblings this listener has no clickMenu check; the
                                // outcome is the same, since lipcolorSet is empty and the get
                                // always throws into the empty catch.
                                makeupviewobg.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolorss");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });

            ImageView ivEyeshadow = (ImageView) dialog.findViewById(R.id.ivEyeshadow);
            ivEyeshadow.setImageBitmap(makeupviewobg.decodeeyeobg.getEyeshadowBitmap());
            Button btEyeshadow = (Button) dialog.findViewById(R.id.btEyeshadow);
            btEyeshadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    eyeFunction();
                    MyUtils.lastcolorcode="";
                    Option1.setText("Color");
                    Option2.setText("Pattern");
                    clickMenu="eyeshadow";
                    // Eyeshadow gives native code the current edit bitmap before entering edit
                    // mode, like the eyeline and lips paths.
                    Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).editBitmap, 1);
                    makeupviewobg.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupviewobg.getLandmarkPoint(4) ;

                    // The sub-menu press state is set twice; the later call with (2, 2) is the one
                    // that stays.
                    subSetPressUnpress(2,1);

                    // Color and texture tabs are hidden for eyeshadow, so only the thumbnail strip
                    // is shown.
                    color.setVisibility(View.GONE);
                    texture.setVisibility(View.GONE);
                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                    subSetPressUnpress(2, 2);
                    lipcolorSet.clear();
                    listImages.clear();

                    tattooName = getImage("eyeshadow");
                    for (int i =0; i<tattooName.length; i++){
                        listImages.add("eyeshadow/"+tattooName[i]);
                    }
                    foldername = "eyeline";
                    // Items are built from listImages after it is filled, so each MakeupItem index
                    // and imagePath matches the thumbnail at the same position.
                    for (int i =0; i<listImages.size(); i++){
                        String tatoopath = listImages.get(i);
                        MakeupItem tattooObj = new MakeupItem(MakeupStudio.this);
                        tattooObj.index = i;
                        tattooObj.imagePath = tatoopath;
                        lipcolorSet.add(tattooObj);
                    }
                    GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                makeupviewobg.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolor");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });
            ImageView ivEyeball = (ImageView) dialog.findViewById(R.id.ivEyeball);
            ivEyeball.setImageBitmap(makeupviewobg.decodeeyeobg.getEyeballBitmap());
            Button btEyeball = (Button) dialog.findViewById(R.id.btEyeball);
            btEyeball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    eyeFunction();
                    MyUtils.lastcolorcode="";
                    makeupviewobg.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupviewobg.getLandmarkPoint(5) ;
                    Option1.setText("Color");
                    Option2.setText("Pattern");
                    // clickMenu gets this exact spelling; any code comparing clickMenu must use
                    // the same string.
                    clickMenu="eyeboll";
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                    color.setVisibility(View.VISIBLE);
                    texture.setVisibility(View.VISIBLE);
                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);

                    subSetPressUnpress(2, 4);
                    lipcolorSet.clear();
                    listImages.clear();

                    tattooName = getImage("lipcolor");
                    for (int i =0; i<tattooName.length; i++){
                        listImages.add("lipcolor/"+tattooName[i]);
                    }
                    final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                makeupviewobg.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolorss");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });

            ImageView ivEyebrow = (ImageView) dialog.findViewById(R.id.ivEyebrow);
            ivEyebrow.setImageBitmap(makeupviewobg.decidebrowobg.getEyebrowBitmap());
            Button btEyebrow = (Button) dialog.findViewById(R.id.btEyebrow);
            btEyebrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    eyeFunction();
                    // Eyebrows use edit mode 1 and landmark set 1, unlike the eye tools, which use
                    // mode 2.
                    makeupviewobg.enterEditMode(1) ;
                    NativeFunc.onStartEditor(1) ;
                    makeupviewobg.getLandmarkPoint(1) ;
                    subSetPressUnpress(2,3);
                    Option1.setText("Color");
                    Option2.setText("Pattern");
                    clickMenu="eyebrows";
                    color.setVisibility(View.VISIBLE);
                    texture.setVisibility(View.VISIBLE);
                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                    lipcolorSet.clear();
                    listImages.clear();

                    for (int i =0; i< Helpers.lipstickColors.length; i++){
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipstickColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }

                    tattooName = getImage("lipcolor");
                    for (int i =0; i<tattooName.length; i++){
                        listImages.add("lipcolor/"+tattooName[i]);
                    }
                    final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                makeupviewobg.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolorss");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });

            ImageView ivLips = (ImageView) dialog.findViewById(R.id.ivLips);
            // The lips preview is tinted by multiplying with the current lip color; the add term
            // of 1 adds one unit to each channel.
            ivLips.setColorFilter(new LightingColorFilter(makeupviewobg.decodelips.getLipColor(),1));
            Button btLips = (Button) dialog.findViewById(R.id.btLips);
            btLips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    groupOptionS.setVisibility(View.VISIBLE);
                    barLayout.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.VISIBLE);
                    makeupviewobg.setSkipDraw(false);
                    refreshPhoto(1);
                    setpressUnpress(1);
                    subSetPressUnpress(0, 0);
                    Option1.setText("Color");
                    Option2.setText("Texture");
                    // The first text color is overwritten at once by the next line, so only the
                    // disabled color shows.
                    Option1.setTextColor(Color.parseColor("#eb2964"));
                    Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                    clickMenu="mouth";
                    color.setVisibility(View.GONE);
                    texture.setVisibility(View.GONE);

                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);
                    // The mouth panel toggles: a visible one collapses; otherwise it opens and the
                    // other tool panels collapse so only one stays open.
                    if(mmode.getVisibility() == View.VISIBLE){
                        collapse(mmode);
                        Mouth.setBackgroundResource(R.drawable.mouth_presed);
                    }else{
                        expand(mmode);
                        collapse(faceTool);
                        collapse((LinearLayout) eyeLayout);
                        collapse(accessories);
                        collapse((LinearLayout) browToolsLayout);
                    }

                    // The order is reset, hand the photo to native code, enter mode 3, start the
                    // native editor, then apply lips; ApplyLips runs against that set-up.
                    resetEditorState();
                    Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).editBitmap, 1);
                    makeupviewobg.enterEditMode(3) ;
                    NativeFunc.onStartEditor(3) ;
                    ApplyLips();
                }
            });
            ImageView ivBlusher = (ImageView) dialog.findViewById(R.id.ivBlusher);
            ivBlusher.setImageBitmap(makeupviewobg.decodelips.getBlusherBitmap());
            Button btBlusher = (Button) dialog.findViewById(R.id.btBlusher);
            btBlusher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    groupOptionS.setVisibility(View.VISIBLE);
                    // Bar, tabs, strip and apply button are hidden first, then most are shown
                    // again further down once the panel toggle has run.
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
                    resetEditorState();
                    // These drawable backgrounds are replaced a few lines later by plain colors,
                    // so they never remain visible.
                    color.setBackgroundResource(R.drawable.list_thumb_1);
                    texture.setBackgroundResource(R.drawable.list_thumb_2);
                    Option1.setText("Color");
                    Option2.setText("Pattern");
                    // clickMenu is first set to "face" and later to "blush"; "blush" is the value
                    // that stays when the handler returns.
                    clickMenu="face";
                    if (faceTool.getVisibility() == View.VISIBLE) {
                        collapse(faceTool);
                        Face.setBackgroundResource(R.drawable.face_presed);
                    } else {
                        expand(faceTool);
                        collapse((LinearLayout) eyeLayout);
                        collapse(mmode);
                        collapse(accessories);
                        collapse((LinearLayout) browToolsLayout);
                        // The scroll to the right end is delayed 130 ms so it runs after the
                        // expanded panel has been laid out; scrolling at once would use the old
                        // width.
                        demo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                            }
                        }, 130);
                    }
                    applyButton.setVisibility(View.VISIBLE);
                    listImages.clear();
                    lipcolorSet.clear();
                    clickMenu="blush";
                    color.setVisibility(View.VISIBLE);
                    texture.setVisibility(View.VISIBLE);
                    barLayout.setVisibility(View.VISIBLE);
                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                    subSetPressUnpress(1,2);
                    // The blush pattern names are collected into a local list that nothing below
                    // reads.
                    String[] tattooName1=getImage("blushess");
                    ArrayList<String> lisImage1 = new ArrayList<String>();
                    for (int i =0; i<tattooName1.length; i++){
                        lisImage1.add("blushess/"+tattooName1[i]);
                    }
                    Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).editBitmap, 1);
                    makeupviewobg.enterEditMode(3) ;
                    NativeFunc.onStartEditor(3) ;
                    makeupviewobg.getLandmarkPoint(3)  ;
                    // This bitmap list is created and never filled or read.
                    ArrayList<Bitmap> newBitmaps = new ArrayList<Bitmap>();
                    tattooName = getImage("lipcolor");
                    for (int i =0; i<tattooName.length; i++){
                        listImages.add("lipcolor/" + tattooName[i]);
                    }

                    // Blush items come from Helpers.ColorString, while the thumbnails come from
                    // the lipcolor folder; a tap applies the color at the same position, so the
                    // two need matching order and at least as many colors as thumbnails.
                    for (int i =0; i<Helpers.ColorString.length; i++){
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.blush_pattern = "xyz";
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);
                    }
                    final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                // A non-empty color code is stored as the shared last color before
                                // applying; an empty code applies the item without touching it. A
                                // null code throws and ends up in the catch.
                                if (!lipcolorSet.get(item).colorCode.equals("")){
                                    MyUtils.lastcolorcode = lipcolorSet.get(item).colorCode;
                                    makeupviewobg.applyItem(lipcolorSet.get(item));
                                }else{
                                    makeupviewobg.applyItem(lipcolorSet.get(item));
                                }
                                if (clickMenu.equals("hair")){
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }, "lipcolorss");
                    lipstickcolorhorizontal.setAdapter(madapter);

                }
            });

            // The dialog is shown only once every view and listener above has been set up.
            dialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
