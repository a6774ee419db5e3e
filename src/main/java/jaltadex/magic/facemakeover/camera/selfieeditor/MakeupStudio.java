/*
 * Runs the face makeup editor screen. On create it reads the preferences and the launch intent,
 * decodes the chosen photo on a worker thread, hands it to native code and runs face detection; in
 * the same call it builds a MakeupView over the photo. Tabs and tool buttons switch the view and
 * the native editor to a numbered mode, set the clickMenu string and refill one shared horizontal
 * strip from an asset folder, with lipcolorSet holding the item for each thumbnail position. A tap
 * on a thumbnail passes the item at that position to makeupView.applyItem or to a look method. A
 * second path builds item cells into groupSkin through the init*Bar AsyncTasks and addItemsToBar,
 * which share the items list. Saving writes the file on a worker thread, has the media scanner
 * index it, then shows a dialog, opens sharing or moves to the share screen.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.opencvtest.GogglesAdapter;
import com.example.opencvtest.VerticalSeekBar;
import com.prinotra.android.YouFace.NativeFunc;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppShare;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.UriToUrl;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.util;

/**
 * Activity for the face makeup editor. Each sub-menu handler switches the shared MakeupView, the
 * native editor and the single horizontal item list (lipstickcolorhorizontal) to one makeup kind.
 * clickMenu records which kind is active.
 *
 * Editor screen that hosts a MakeupView over the loaded photo; the static instance is read by
 * handlers (toast context, gallery lookup), so it must be set before they run.
 *
 * Hosts the makeup option bars. Each init*Bar method loads its items on a worker thread and
 * updates the views on the UI thread. All of them share the single items list.
 *
 * Makeup studio screen: builds the item bars (makeup, cosplay and decoration),
 * keeps the feature lock state and draws the face region.
 */
public class MakeupStudio extends Activity {

    /**
     * Set to this activity at the start of onCreate. Being static, it keeps the most recently
     * created studio reachable from any code that reads it.
     */
    public static Activity activity;

    // ------------------------------------------------------------------
    // Static shared state
    // ------------------------------------------------------------------
    public static MakeupStudio instance = null;
    /**
     * Public static flag that the shown code never reads or changes. It keeps its value for as
     * long as the class stays loaded.
     */
    public static boolean isFirstLaunch = true;
    /**
     * 1 selects the makeup tools and 2 the cosplay tools; onCreate picks the value from the CoMode
     * extra. initViews, setupMenuBar, setFirstFilter, isFeatureLocked and markFeatureShared all
     * branch on it.
     */
    public static int studioMode = 1;
    /**
     * Cleared by loadImage when the path it is given equals "EXTERNAL", and by setFirstFilter
     * after the makeup look bar loads. Being static, the value carries over to the next studio
     * that is created.
     */
    public static boolean externalSource = true;
    /**
     * Cleared by setFirstFilter after the cosplay look bar loads while studioMode is not 1.
     */
    public static boolean cosplayFirstLoad = true;
    public static boolean isEditing = false;
    /**
     * One flag per editor mode id. onCreate clears every entry, and enterEditor reads and sets the
     * entry for a mode to decide whether that mode's bar has to be built again.
     */
    public static boolean[] featureFlags = new boolean[50];

    /**
     * Default shared preferences of the application context, fetched once in onCreate.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Copy of lastFilePath, written on every save, so the saved file's path can be read without a
     * reference to the activity.
     */
    public static String storeFile;
    /**
     * Read once in onCreate under the key rateUspopup, with false as the default. Every
     * applyFilterLook and applyCostumeLook call passes it through as the last argument.
     */
    public static boolean rateUspopup;
    /**
     * Editor opened on sharedPreferences in onCreate. No value is written through it in this
     * class.
     */
    public static SharedPreferences.Editor editor;

    // ------------------------------------------------------------------
    // Activity request codes
    // ------------------------------------------------------------------
    public final int requestSelectPhoto = 5001;
    /**
     * Request code declared alongside the others. No handler in this class checks it.
     */
    public final int menuIdEye = 5002;
    /**
     * Passed by startCrop with the crop intent. These request codes are final fields with constant
     * initializers, which makes them compile-time constants that onActivityResult can use as case
     * labels.
     */
    public final int requestCropPhoto = 5003;
    /**
     * On this result, onActivityResult crops snapPhotoPath into cropPhotoPath if the capture
     * succeeded and finishes the studio if it did not.
     */
    public final int requestSnapPhoto = 5004;
    /**
     * On this result, onActivityResult reads the "FilePath" extra when the result is RESULT_OK.
     */
    public final int requestFilePath = 5005;

    /**
     * Color of the active main-bar label; selectedTextColor is set from it and setActiveBar
     * applies it.
     */
    private final int pinkColor = Color.rgb(242, 60, 121);
    /**
     * Color of inactive labels in setActiveBar and addItemsToBar. It also darkens the tab icons
     * through LightingColorFilter.
     */
    private final int grayColor = Color.rgb(92, 92, 92);

    public String lastAction = "";
    /**
     * Full path of the last saved image. It stays null until the first save finishes; the
     * Instagram and share buttons and the share action of savePhoto pass it on.
     */
    public String lastFilePath = null;
    /**
     * File name used for saving. It is built from the timestamp only while it is null, so every
     * later save in the same studio writes to the same file name.
     */
    public String lastTag = null;

    /**
     * Copied from AppMain.screenWidth in onCreate.
     */
    public int screenWidth = 0;
    /**
     * Screen height minus the pixel value of 90dp, computed in onCreate.
     */
    public int contentHeight = 0;

    /**
     * Cleared before face detection starts and set only when native detection reports a face.
     */
    public boolean faceDetected = false;
    /**
     * Holds 70 points stored as x,y pairs, so point i sits at indices 2*i and 2*i+1 (140 floats).
     * Flat x,y array: landmark n sits at index 2n (x) and 2n+1 (y), so landmarks 36-47 span
     * indices 72-95.
     */
    public float[] faceLandmarks = new float[70 * 2];

    // ------------------------------------------------------------------
    // Inner holder for a makeup item
    // ------------------------------------------------------------------
    class MakeupItem {
        /**
         * Field of the item holder that no code in this class reads or writes.
         */
        public Bitmap bitmap;
        /**
         * Pattern name for blush items. Color items start with "xyz", and pattern items take
         * blushPatternArray[i] by position; the blush tap handlers copy it to and from
         * MyUtils.blush_pattern.
         */
        public String blush_pattern;
        /**
         * Color string taken from Helpers.ColorString or from MyUtils.lastcolorcode. The blush tap
         * handlers update lastcolorcode only when this value is not empty.
         */
        public String colorCode;
        /**
         * Position of the item in the list it was built for. setFilterOnclick treats index 0 as
         * the reset or none entry.
         */
        public int index;
        public int colorValue;   // color int
        /**
         * Either "Color" for swatch items or the file's base name for image items. addItemsToBar
         * tests it for "Color" and shows it as the cell label, and setFilterOnclick builds asset
         * paths from it.
         */
        public String type;      // e.g. "Color"
        /**
         * True marks a locked item. addDecoItems overlays such a cell with a lock image, and
         * setFilterOnclick ignores a tap on it while isFeatureLocked holds.
         */
        public boolean enabled;
        /**
         * Asset path applied by makeupView.applyItem. The eye tools may replace it with
         * MyUtils.eyelinePath before the item is applied.
         */
        public String imagePath;
        /**
         * Bitmap shown in an item cell. Each init*Bar loader recycles the old thumbnails before
         * clearing items.
         */
        public Bitmap thumbnail;
        public int level;
        public String name;
        public boolean selected;
        public String label;

        MakeupItem(MakeupStudio makeupStudio) {}
    }

    // ------------------------------------------------------------------
    // Core edit layout
    // ------------------------------------------------------------------
    private MakeupView makeupView = null;

    // Button bars
    private ViewGroup decoBar = null;
    /**
     * Panel currently made visible by the eye tab or by setFirstFilter. The eye tab hides it
     * before switching to a different one.
     */
    private ViewGroup activePanel = null;
    private ViewGroup optionPanel = null;
    /**
     * The Looks tab (vMbLooks). Its tag is the tab's icon, and setFirstFilter marks it active
     * through setActiveBar.
     */
    private ViewGroup baseBar;
    private ViewGroup browBar;
    private ViewGroup eyeLayout;
    private ViewGroup compareLayout;
    /**
     * Container (vEtItemsBox) that addItemsToBar fills with item cells. Every init*Bar clears it
     * in onPreExecute, and endEditor clears it as well.
     */
    private ViewGroup groupSkin;
    private ViewGroup effectBar;
    private ViewGroup filterBar;
    private ViewGroup decorBar;
    private ViewGroup cosplayBar;
    /**
     * Items bar (vEtItemsBar). The tool handlers, the init*Bar results and the sub-bar's OK and
     * Cancel show and hide it.
     */
    private ViewGroup barLayout;
    private ViewGroup beautyBarLayout;
    private ViewGroup cosplayBarLayout;
    private ViewGroup acceBarLayout;
    private ViewGroup toolBarLayout;
    private ViewGroup subBarLayout;
    private ViewGroup menuBarLayout;
    private ViewGroup colorBarLayout;
    private ViewGroup patternBarLayout;
    private ViewGroup optionBarLayout;
    public ViewGroup adLayout;
    public ViewGroup editorLayout;
    public ViewGroup previewLayout;
    public ViewGroup bottomLayout;

    private Button applyButton;
    private Button buttonTwo;
    private TextView titleText;
    private TextView compareText;
    private TextView labelText;

    /**
     * Progress drawable given to verticalSeekBar in initEditorViews.
     */
    private Drawable placeholderDrawable = null;

    /**
     * Shared by every init*Bar task and by addItemsToBar. Each task recycles and clears the list
     * on a worker thread, refills it there and renders it on the UI thread, so one bar load should
     * finish before the next one starts.
     */
    private List<MakeupItem> items = new ArrayList<>();
    /**
     * True once the photo has changed, through a finished zoom or the Done button, and false again
     * after a successful save. The top-bar back button asks to save only while it is true.
     */
    private boolean applied = false;

    /**
     * Round face thumbnail built by renderFaceCircle. It is created at 200dp square on first use
     * and then reused; the details, cosplay and saved dialogs show it.
     */
    private Bitmap photoBitmap = null;
    /**
     * When true, switchMode rebuilds the face thumbnail on a worker thread before opening a
     * dialog. A finished zoom and a confirmed endEditor set it again.
     */
    private boolean faceRenderPending = true;

    /**
     * Lock overlays that addDecoItems and addDecoItemsAlt create. markFeatureShared removes their
     * backgrounds.
     */
    private List<ImageView> lockIcons = new ArrayList<>();

    // Sub bars
    private ViewGroup hairLayout;
    /**
     * Horizontal slider (sbEtVal). User drags preview channel 0 through moveHair and commit it
     * through setEffectValue on release.
     */
    private SeekBar seekBar;

    // Files for the camera snap and its crop
    private String cropPhotoPath = "cropPhoto";
    /**
     * Replaced in onCreate by an absolute path in the app's files directory. A successful snap
     * result is cropped from this file into cropPhotoPath.
     */
    private String snapPhotoPath = "snapPhoto";
    /**
     * Set from the data of the select-photo result in onActivityResult. The file-path branch logs
     * its absolute path.
     */
    private Uri photoUri = null;
    private ViewGroup adv_box;
    private ViewGroup mainbox_linaler;
    /**
     * Red-eye toggle. Its click handler alternates between two items through redEyesBoolean.
     */
    ToggleButton redEyes;
    private String statusText = "";

    /**
     * Created by the first showStatus call and reused by every later one. dismissLoading and
     * dismissLoadingDelayed close it.
     */
    private Dialog loadingDialog = null;
    /**
     * Starts as "look", which matches the Looks strip that onCreate builds. Each tool handler sets
     * it, and the none, color, texture and tap handlers branch on it with equals.
     */
    String clickMenu = "look";
    /**
     * Corners of the screen as four x,y pairs, clockwise from the top left, filled in onCreate.
     * For example, a 1080x1920 screen gives 0,0 1080,0 1080,1920 0,1920.
     */
    private float[] cornerPoints = new float[8];

    private ProgressDialog progressDialog = null;
    /**
     * Built in initEditorViews with a maximum of 100 and added to rightBar. The bar loaders set
     * its progress from the x of the landmark point.
     */
    private VerticalSeekBar verticalSeekBar;

    /**
     * Mouth tool panel (vEtBotLips). The tab handlers expand and collapse it by animating its
     * width.
     */
    private LinearLayout mouthLayout;

    /**
     * Main tab icons whose backgrounds setPressUnpress swaps between the pressed, unpressed and
     * back-arrow images.
     */
    ImageView Face, Eye, Mouth, Look, Hair, LipColor, Accessories;

    ImageView Teethwhite, eyelid;

    LinearLayout texture, seek_layout, filterView;
    SeekBar seek_bar;
    /**
     * Face tool icons used by subSetPressUnpress group 1. noneImage is the reset button that sits
     * in front of the strip.
     */
    ImageView blemish, smoother, facepaint, noise, shine, foundation, noneImage, contour, faceshape, redeye;

    LinearLayout color;
    /**
     * Eye and hair tool icons used by subSetPressUnpress groups 2 and 3.
     */
    ImageView eyewear, eyebag, eyebrow, eyetuner, eyeshadow, blush, eyecolor, haircolor;
    ArrayList<MakeupItem> blushItems = new ArrayList<>();
    /**
     * OK and Cancel of the sub-bar. They commit or drop the sub-mode and fly the bar kept in
     * titleText's tag back in.
     */
    private ImageButton subOkButton, subCancelButton;

    LinearLayout accessories, faceTool;
    /**
     * Eye and accessory tool icons used by subSetPressUnpress groups 2 and 4.
     */
    ImageView eyeBrighten, eyeliner, eyelash, hairstyle, hat, hairband, necklace, earring;

    LinearLayout vDecoBox, vEtredeye;
    /**
     * The one horizontal strip (recyclerview1) that every tool reuses. Each handler installs a new
     * GogglesAdapter built from listImages.
     */
    RecyclerView lipstickcolorhorizontal;
    /**
     * Items behind the strip: the position of a tapped thumbnail is used as an index into this
     * list. Every handler therefore fills it in step with listImages.
     */
    ArrayList<MakeupItem> lipcolorSet = new ArrayList<>();

    /**
     * Cell and icon sizes of the deco bar, set to 50dp and 45dp each time addDecoItems or
     * addDecoItemsAlt runs.
     */
    private int decoCellSize, decoIconSize;
    /**
     * Labels of the color and texture tabs. Each tool gives them its own titles, such as
     * "Color"/"Pattern" or "Hair Style"/"Color".
     */
    TextView Option1, Option2;

    /**
     * Key passed to GogglesAdapter together with listImages. Each handler sets it next to the
     * asset folder it lists.
     */
    String foldername = "";
    int color1[] = new int[]{-14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992,
            -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454,
            -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190,
            -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};

    private boolean isBackEnabled = true;

    /**
     * Rebuilt on every onResume with the interstitial id from the resources, then asked for an
     * interstitial.
     */
    AdRequestHandler adhandler;
    /**
     * Created first thing in onCreate. The mouth none reset, the blush button and the Done button
     * call ADD_Chalao on it.
     */
    Meri_Add_Wali_Class meraAD;
    /**
     * Scratch array holding the latest asset listing. Every handler overwrites it, so no code
     * should rely on an earlier value.
     */
    String[] assetNames;

    /**
     * Horizontal scroll view of the tool panels. The tab handlers scroll it to its right end
     * shortly after a panel expands.
     */
    HorizontalScrollView demo;

    /**
     * Starts false, so the first tap on redEyes takes the else branch. Each tap flips it,
     * alternating between the two items.
     */
    boolean redEyesBoolean;

    /**
     * Assigned by position as the imagePath of the lip texture items in the texture tab.
     */
    String[] textureData = new String[]{"abc", "abc1", "abc2", "abc3", "abc4", "abc5"};
    /**
     * Asset paths, each a folder plus "/" plus a file name, that the current strip shows.
     */
    private ArrayList<String> listImages = new ArrayList<String>();

    /**
     * Assigned by position as blush_pattern of the blush pattern items in the texture tab.
     */
    String[] blushPatternArray = new String[]{"xyz", "xyz1", "xyz2", "xyz3"};

    ArrayList<Point> landmarks;

    /**
     * Color of the label of the active main-bar entry.
     */
    private final int selectedTextColor = pinkColor;
    /**
     * Container that receives the MakeupView in initViews; the zoom listener redraws it.
     */
    public ViewGroup photoLayout;
    public ViewGroup mainLayout;
    private ViewGroup topBarLayout;
    private ViewGroup mainBarLayout;
    private ViewGroup makeupBarLayout;
    /**
     * Opens the makeup details dialog through switchMode(true). It is shown in initViews and again
     * after each finished zoom.
     */
    private Button detailsButton;
    private TextView showValueText;
    /**
     * Right-side container (vEtRightBar) holding verticalSeekBar. It starts hidden, and the tools
     * and bar loaders show it.
     */
    private ViewGroup rightBar;
    private ViewGroup makeupBar;
    /**
     * The sub-bar view vEtBotSb. Its tag holds the highlighted sub-button, which hideAllOptions
     * and the sub OK and Cancel buttons reset.
     */
    private ViewGroup selectedItem;
    /**
     * Cleared by the share button. No code in this class reads it.
     */
    private boolean isSaveEnabled;
    private String comment;
    /**
     * Shows the slider value while a drag is in progress and is hidden again on release.
     */
    private TextView valueLabel;
    private ViewGroup editorTopBar;
    private ViewGroup lipsBar;
    private ViewGroup jewelBar;
    private ViewGroup groupOptionH;
    /**
     * item bar
     */
    private ViewGroup itemsBar;
    /**
     * Tool group that releaseBitmaps empties. No code in this class assigns it.
     */
    public ViewGroup groupToolN;


    /**
     * Lists the file names directly under an assets folder; the names carry no folder prefix, so
     * callers add one. On an IOException it logs and returns an empty array, so the callers' loops
     * add nothing.
     */
    private String[] getImage(String folderName) {
        AssetManager assetManager = getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list(folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * Adds one "Color" item per entry of Helpers.lipstickColors to lipcolorSet, index equal to
     * its position, as the eyeline tool's colour strip takes them.
     */
    private void addLipstickColorItems() {
        // One "Color" swatch per Helpers.lipstickColors entry, with a null thumbnail. For example,
        // a 20-color table gives indices 0 to 19.
        for (int i = 0; i < Helpers.lipstickColors.length; i++) {
            MakeupItem item = new MakeupItem(this);
            item.index = i;
            item.type = "Color";
            item.colorValue = Helpers.lipstickColors[i];
            lipcolorSet.add(item);
        }
    }


    /**
     * Rebuilds the strip for lipstick only when clickMenu is "mouth". The color items come from
     * Helpers.lipstickColors and are shown over the lipcolor thumbnails. Callers set clickMenu
     * first; with any other value both lists are left empty and the previous adapter stays
     * installed.
     */
    public void applyLips() {
        lipcolorSet.clear();
        listImages.clear();
        if (clickMenu.equals("mouth")) {
            Meri_Add_Wali_Class meraAD = this.meraAD;
            for (int index = 0; index < Helpers.lipstickColors.length; index++) {
                new MakeupItem(this);
                MakeupItem colorItem = new MakeupItem(this);
                colorItem.index = index;
                colorItem.type = "Color";
                colorItem.colorValue = Helpers.lipstickColors[index];
                colorItem.thumbnail = null;
                lipcolorSet.add(colorItem);
            }

            // The thumbnails come from the lipcolor folder while the items come from the color
            // table, so thumbnail position p applies color p. The table and the folder must keep
            // the same order.
            assetNames = getImage("lipcolor");
            for (int fileIndex = 0; fileIndex < assetNames.length; fileIndex++) {
                listImages.add("lipcolor/" + assetNames[fileIndex]);
            }

            // Each tap reads lipcolorSet at the tapped position. The whole list is rebuilt on
            // every call, so an adapter from an earlier call reads the current contents.
            GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages,
                    new GogglesAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(int position) {
                            makeupView.applyItem(lipcolorSet.get(position));
                        }
                    }, "lipcolorss");
            lipstickcolorhorizontal.setAdapter(madapter);
        }
    }

    /**
     * Lists the hair assets and makes one image item per file, with index equal to position, so a
     * tap at p applies the p-th hair file. Unlike applyLips, it does not check clickMenu.
     */
    public void applyHair() {
        lipcolorSet.clear();
        listImages.clear();

        assetNames = getImage("hair");
        for (int fileIndex = 0; fileIndex < assetNames.length; fileIndex++) {
            listImages.add("hair/" + assetNames[fileIndex]);

        }

        int idx = 0;
        // The items are built from listImages right after the listing, so item i and thumbnail i
        // name the same file.
        for (idx = 0; idx < listImages.size(); idx++) {
            String path = listImages.get(idx);
            MakeupItem item = new MakeupItem(this);
            item.index = idx;
            item.imagePath = path;
            lipcolorSet.add(item);
        }

        // "eyeline" is the adapter key here even though the images are hair styles. The key only
        // tells GogglesAdapter how to present the list.
        GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages,
                new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        makeupView.applyItem(lipcolorSet.get(position));
                    }
                }, "eyeline");

        lipstickcolorhorizontal.setAdapter(madapter);
    }

    /**
     * Sets up the screen in a fixed order. It reads the preferences, finds views, wires the
     * controls that are always present (red-eye, smoother, none, color and texture tabs), builds
     * the default Looks strip, then handles static state, the intent, the photo load and
     * initViews. The launch intent must carry an extras bundle, because the extras are read
     * directly inside the later try.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.makeup_studio);
        // Created before any handler below can run; the mouth none reset and the blush button call
        // it.
        this.meraAD = new Meri_Add_Wali_Class(this);
        activity = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        editor = sharedPreferences.edit();
        // Read once per create, so a preference change during this session has no effect until the
        // next studio opens.
        rateUspopup = sharedPreferences.getBoolean("rateUspopup", false);

        // Fills the tab and tool icon fields and seek_layout. The click handlers below and
        // setPressUnpress and subSetPressUnpress all use them.
        this.findAllViewsById();

        vDecoBox = findViewById(R.id.vDecoBox);

        seek_bar = findViewById(R.id.seek_bar);
        // The smoother slider runs from 0 to 30, and every change passes the raw progress to
        // setSmoother.
        seek_bar.setMax(30);


        vEtredeye = findViewById(R.id.vEtredeye);
        // Red-eye panel: the strip is shown without the color and texture tabs and with the
        // smoother slider, and subSetPressUnpress(2, 9) presses the redeye icon.
        vEtredeye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

                // With the flag set, the eyecontact image item is applied and the flag is cleared.
                // Otherwise an item with a different literal path is applied, the eye color is
                // reset through DecoEyes.noneEyeColor and the flag is set.
                if (redEyesBoolean) {

                    // Both branches first switch the view and the native editor to mode 2 and load
                    // landmark group 5, the same group the eyeball tool uses.
                    makeupView.enterEditMode(2);
                    NativeFunc.onStartEditor(2);
                    makeupView.getLandmarkPoint(5);
                    MakeupItem item = new MakeupItem(MakeupStudio.this);
                    item.index = 0;
                    item.imagePath = "eyecontact/Image-7512.png";
                    makeupView.applyItem(item);
                    redEyesBoolean = false;
                } else {
                    makeupView.enterEditMode(2);
                    NativeFunc.onStartEditor(2);
                    makeupView.getLandmarkPoint(5);
                    MakeupItem item = new MakeupItem(MakeupStudio.this);
                    item.index = 0;
                    item.imagePath = "sdfd";
                    makeupView.applyItem(item);
                    DecoEyes.noneEyeColor();
                    redEyesBoolean = true;
                }
            }
        });


        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs on programmatic changes as well as user drags, because fromUser is not
                // checked.
                makeupView.setSmoother(i);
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
        // Reset button in front of the strip. Its handler is wired right below, but it only acts
        // when clicked.
        noneImage = findViewById(R.id.noneImage);

        noneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickMenu is read with equals, so this handler and the tab handlers below rely
                // on it holding a value before the user taps. Each menu maps to its own Deco
                // "none" call. "eyeline", "eyelash" and "eyelid" all go through noneEyelashes.
                // "look" resets by applying MyUtils.noneFilterArray.
                if (clickMenu.equals("blush")) {

                    DecoLips.noneBlush();
                } else if (clickMenu.equals("mouth")) {
                    meraAD.ADD_Chalao();
                    DecoLips.noneLips();

                } else if (clickMenu.equals("vEtCospHallo")) {

                    MakeupItemController.noneFacePaint();


                } else if (clickMenu.equals("eyeline")) {

                    DecoEyes.noneEyelashes();

                } else if (clickMenu.equals("eyelash")) {
                    DecoEyes.noneEyelashes();

                } else if (clickMenu.equals("eyeshadow")) {

                    DecoEyes.noneShadow();

                } else if (clickMenu.equals("eyeboll")) {

                    DecoEyes.noneEyeColor();

                } else if (clickMenu.equals("eyelid")) {
                    DecoEyes.noneEyelashes();

                } else if (clickMenu.equals("eyebrows")) {

                    DecoBrow.noneBrow();

                } else if (clickMenu.equals("hair")) {
                    DecoHair.noneHair();

                } else if (clickMenu.equals("accessary")) {
                    MakeupEditor.noneAccessories();

                } else if (clickMenu.equals("look")) {
                    makeupView.applyFilterLook(1, MyUtils.noneFilterArray, 0, rateUspopup);
                }

            }
        });
        // Builds the default Looks strip so the screen opens on filters, which matches clickMenu's
        // starting value "look".
        assetNames = getImage("filter");
        foldername = "look";

        for (int j = 0; j < assetNames.length; j++) {
            listImages.add("filter/" + assetNames[j]);
        }

        // A tap at position p applies MyUtils.formList entry p, so formList must have an entry for
        // every file in the filter folder. An out-of-range tap is caught and logged.
        GogglesAdapter madapter = new GogglesAdapter(this.getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                try {

                    makeupView.applyFilterLook(position, MyUtils.formList.get(position), position, rateUspopup);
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
        // setHasFixedSize tells RecyclerView that changes to the adapter's contents do not change
        // the strip's own size.
        lipstickcolorhorizontal.setHasFixedSize(true);
        // A horizontal, non-reversed list. Adapters swapped in later keep this layout manager.
        lipstickcolorhorizontal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        texture = findViewById(R.id.texture);
        color = findViewById(R.id.color);

        // Color tab: clears both lists, refills them for the tool named by clickMenu and installs
        // an adapter whose tap handler again branches on clickMenu. For "face", or for a value
        // with no branch, both lists stay empty and the strip shows nothing.
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lipcolorSet.clear();
                listImages.clear();
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                // White marks the color tab as active and the disabled color marks the texture
                // tab; the texture handler swaps them.
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                if (clickMenu.equals("mouth")) {

                    // The mouth color strip offers the none reset, which the texture strip hides.
                    noneImage.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipstickColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    assetNames = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
                    }
                } else if (clickMenu.equals("face")) {

                } else if (clickMenu.equals("blush")) {
                    // Blush colors: one item per Helpers.ColorString entry with the default
                    // pattern "xyz". The strip shows the first 11 lipcolor thumbnails, so the
                    // lipcolor folder needs at least 11 files.
                    for (int i = 0; i < Helpers.ColorString.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.blush_pattern = "xyz";
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);
                    }
                    assetNames = getImage("lipcolor");
                    for (int j = 0; j < 11; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
                    }
                    foldername = "lipcolorss";

                } else if (clickMenu.equals("hair")) {

                    // Hands the current bitmap to native code and enters mode 4 before listing the
                    // items, the same sequence the hair tab uses.
                    Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                    makeupView.enterEditMode(4);
                    NativeFunc.onStartEditor(4);

                    assetNames = getImage("hair");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("hair/" + assetNames[j]);
                    }
                    // The items are built while listImages holds the hair paths, so item i's
                    // imagePath is the i-th hair file.
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }
                    // the strip lists each thumbnail once, as lipcolorSet does
                    listImages.clear();
                    assetNames = getImage("hair");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("hair/" + assetNames[j]);
                    }
                    foldername = "blushess";
                } else if (clickMenu.equals("accessary")) {
                    // The accessory colors reuse the hairband images as items with index equal to
                    // position.
                    assetNames = getImage("hairband");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("hairband/" + assetNames[j]);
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

                    // The eye color strip uses the brow color table over the lipcolor thumbnails.
                    for (int i = 0; i < Helpers.browColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.browColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    assetNames = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
                    }
                } else if (clickMenu.equals("eyeline")) {

                    // Each item also takes Helpers.ColorString at its position as colorCode, so
                    // ColorString needs an entry for every lipcolor file.
                    assetNames = getImage("lipcolor");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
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
                } else if (clickMenu.equals("eyelash")) {

                    assetNames = getImage("lipcolor");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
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

                    // Eyeshadow items carry only an image path, with no colorCode, and each tap
                    // goes to the plain applyItem branch.
                    assetNames = getImage("lipcolor");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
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

                    assetNames = getImage("lipcolor");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);

                    }
                    // the strip lists each thumbnail once, as lipcolorSet does
                    listImages.clear();
                    assetNames = getImage("lipcolor");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
                    }
                    foldername = "lipcolorss";

                } else if (clickMenu.equals("eyelid")) {
                    assetNames = getImage("lipcolor");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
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
                    // The Looks color strip offers the none reset, which applies
                    // MyUtils.noneFilterArray.
                    noneImage.setVisibility(View.VISIBLE);
                    assetNames = getImage("filter");
                    foldername = "look";
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("filter/" + assetNames[j]);
                    }

                } else if (clickMenu.equals("eyebrows")) {
                    // Eyebrow colors switch to mode 1 and load landmark group 2 before filling the
                    // lists. The texture tab loads group 1 for the same tool.
                    makeupView.enterEditMode(1);
                    NativeFunc.onStartEditor(1);
                    makeupView.getLandmarkPoint(2);
                    for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipstickColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    assetNames = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolor/" + assetNames[j]);
                    }
                }

                // The listener reads clickMenu when tapped, not when built. If the tool changes
                // without the strip being rebuilt, a tap on the old strip is handled for the new
                // tool.
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        try {

                            if (clickMenu.equals("look")) {
                                makeupView.applyFilterLook(position, MyUtils.formList.get(position), position, rateUspopup);

                            } else if (clickMenu.equals("blush")) {
                                // For blush, a non-empty colorCode becomes MyUtils.lastcolorcode
                                // and the item takes MyUtils.blush_pattern. A color tap therefore
                                // reuses the pattern last picked on the texture tab.
                                if (!lipcolorSet.get(position).colorCode.equals("")) {

                                    MyUtils.lastcolorcode = lipcolorSet.get(position).colorCode;
                                    lipcolorSet.get(position).blush_pattern = MyUtils.blush_pattern;
                                    makeupView.applyItem(lipcolorSet.get(position));
                                } else {
                                    makeupView.applyItem(lipcolorSet.get(position));
                                }
                            } else if (clickMenu.equals("eyeline") || clickMenu.equals("eyelash") || clickMenu.equals("eyeboll") || clickMenu.equals("eyelid")) {

                                // For the eye tools the tap stores the item's color as
                                // lastcolorcode and swaps in MyUtils.eyelinePath, the pattern last
                                // picked on the texture tab. Texture taps do the reverse, so
                                // choices on the two tabs combine.
                                MyUtils.lastcolorcode = lipcolorSet.get(position).colorCode;
                                lipcolorSet.get(position).imagePath = MyUtils.eyelinePath;
                                makeupView.applyItem(lipcolorSet.get(position));
                            } else {
                                makeupView.applyItem(lipcolorSet.get(position));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, foldername);
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });

        // Texture tab: mirrors the color tab but lists pattern or style folders, mostly with
        // "eyeline" as the adapter key. For "look" it switches to the costume folder.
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
                    // The mouth texture strip hides the none reset.
                    noneImage.setVisibility(View.GONE);
                    assetNames = getImage("texurethumb");
                    foldername = "texture_pattern";

                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("texurethumb/" + assetNames[j]);

                    }
                    // Item i takes textureData[i] as imagePath rather than the thumbnail's path,
                    // so the texurethumb files and textureData are matched by position.
                    for (int i = 0; i < listImages.size(); i++) {
                        String name = textureData[i];

                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.imagePath = name;
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("face")) {
                } else if (clickMenu.equals("blush")) {
                    // The strip shows the blush_pattern files. The items come from the blushess
                    // listing under the blush_pattern prefix, each with the current lastcolorcode
                    // and blushPatternArray[i], so the two listings are matched by position.
                    assetNames = getImage("blush_pattern");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("blush_pattern/" + assetNames[j]);
                    }

                    String[] patternName = getImage("blushess");
                    ArrayList<String> patternImages = new ArrayList<>();
                    for (int j = 0; j < patternName.length; j++) {
                        patternImages.add("blush_pattern/" + patternName[j]);
                    }

                    foldername = "eyeline";

                    for (int i = 0; i < patternImages.size(); i++) {
                        String name = patternImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = name;
                        item.colorCode = MyUtils.lastcolorcode;


                        item.blush_pattern = blushPatternArray[i];
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("hair")) {
                    // Starts initHairBar(4, 2) on a worker thread and rebuilds the strip here
                    // without waiting for it. The hair bar task only adjusts the slider and the
                    // apply toggle.
                    initHairBar(4, 2);

                    for (int i = 0; i < Helpers.hairColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipstickColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    assetNames = getImage("lipcolors");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("lipcolors/" + assetNames[j]);
                    }
                    foldername = "lipcolorss";

                } else if (clickMenu.equals("eyes")) {
                    // The eyes pattern strip lists the eyeline folder, one item per file.
                    assetNames = getImage("eyeline");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("eyeline/" + assetNames[j]);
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
                    assetNames = getImage("eyeline");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("eyeline/" + assetNames[j]);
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
                    // Eyelid patterns come from the eyelid folder and are applied through the
                    // eye-tools branch of the tap handler.
                    assetNames = getImage("eyelid");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("eyelid/" + assetNames[j]);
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
                    assetNames = getImage("eyelash");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("eyelash/" + assetNames[j]);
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
                    assetNames = getImage("eyeshadow");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("eyeshadow/" + assetNames[j]);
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
                    // Eyeball patterns come from the eyecontact folder, the same folder that holds
                    // the red-eye item.
                    assetNames = getImage("eyecontact");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("eyecontact/" + assetNames[j]);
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
                    // applyCostumeLook rather than the filter list.
                    noneImage.setVisibility(View.VISIBLE);
                    assetNames = getImage("costume");
                    foldername = "costume";
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("costume/" + assetNames[j]);
                    }
                } else if (clickMenu.equals("eyebrows")) {
                    // Eyebrow patterns switch to mode 1 and load landmark group 1 before the
                    // eyebrows folder is listed.
                    makeupView.enterEditMode(1);
                    NativeFunc.onStartEditor(1);
                    makeupView.getLandmarkPoint(1);
                    assetNames = getImage("eyebrows");
                    for (int j = 0; j < assetNames.length; j++) {
                        listImages.add("eyebrows/" + assetNames[j]);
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
                    // "look", which reads MyUtils.formList1 and calls applyCostumeLook.
                    @Override
                    public void onItemClick(int position) {
                        if (clickMenu.equals("look")) {
                            makeupView.applyCostumeLook(position, MyUtils.formList1.get(position), position, rateUspopup);
                        } else if (clickMenu.equals("blush")) {
                            // A texture tap on a blush item with a color stores the item's pattern
                            // in MyUtils.blush_pattern, which the next color tap copies in.
                            if (!lipcolorSet.get(position).colorCode.equals("")) {
                                MyUtils.blush_pattern = lipcolorSet.get(position).blush_pattern;
                                makeupView.applyItem(lipcolorSet.get(position));
                            } else {
                                makeupView.applyItem(lipcolorSet.get(position));
                            }
                        } else if (clickMenu.equals("eyeline") || clickMenu.equals("eyelash") || clickMenu.equals("eyeboll") || clickMenu.equals("eyelid")) {

                            // Stores the tapped item's path as MyUtils.eyelinePath and gives the
                            // item lastcolorcode, keeping the color chosen on the color tab. Right
                            // after an eye tool resets lastcolorcode, the value is "".
                            MyUtils.eyelinePath = lipcolorSet.get(position).imagePath;
                            lipcolorSet.get(position).colorCode = MyUtils.lastcolorcode;
                            makeupView.applyItem(lipcolorSet.get(position));
                        } else {
                            makeupView.applyItem(lipcolorSet.get(position));
                        }

                    }
                }, foldername);
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });

        // Set before Helpers.init and before initViews constructs MakeupView with it. The handlers
        // above read it only when clicked.
        instance = this;
        Helpers.Instance();
        Helpers.init(instance);
        // Sets the app's screen brightness to 0.6 for this editor.
        AppUtil.changeAppBrightness(instance, 0.6f);

        // Everything from here on sits in one try. Any exception, for example from an intent
        // without extras, skips the remaining steps, including initViews.
        try {
            this.cornerPoints[0] = 0.0F;
            this.cornerPoints[1] = 0.0F;
            this.cornerPoints[2] = (float) AppMain.screenWidth;
            this.cornerPoints[3] = 0.0F;
            this.cornerPoints[4] = (float) AppMain.screenWidth;
            this.cornerPoints[5] = (float) AppMain.screenHeight;
            this.cornerPoints[6] = 0.0F;
            this.cornerPoints[7] = (float) AppMain.screenHeight;
            this.screenWidth = AppMain.screenWidth;
            // For example, if dp2Px(90) returns 270 on a 1920-pixel-high screen, contentHeight is
            // 1650.
            this.contentHeight = AppMain.screenHeight - AppUtil.dp2Px(90.0F);
            this.snapPhotoPath = this.getFilesDir().getAbsolutePath() + "/snapPhoto";
            // Both paths live in the app's private files directory, so no storage permission is
            // needed to write them.
            this.cropPhotoPath = this.getFilesDir().getAbsolutePath() + "/cropPhoto";

            // featureFlags is static, so it is cleared here to forget which editors an earlier
            // studio opened.
            for (int i = 0; i < featureFlags.length; i++) {
                featureFlags[i] = false;
            }

            Intent intent = this.getIntent();
            Bundle extras = intent.getExtras();
            // Both extras are cast to String, so a value of another type throws
            // ClassCastException, which the catch below handles.
            String coMode = (String) extras.get("CoMode");
            String photoFile = (String) extras.get("PhotoFile");


            // studioMode is static and is reset to 1 on every create. It becomes 2 only when
            // coMode is exactly "PH_COSPLAY". A missing coMode leaves it at 1.
            this.studioMode = 1;
            if (coMode != null && coMode.equals("PH_COSPLAY")) {
                this.studioMode = 2;
            }

            // Data URI of the launch intent; when it is present it takes precedence over the
            // PhotoFile extra.
            Uri uri = intent.getData();

            // A data URI or a "PhotoFile" extra replaces MyUtils.selected_uri_path, which
            // loadSelectedImage then loads with request code 5001.
            if (uri != null) {
                MyUtils.selected_uri_path = uri;

                if (coMode != null && !coMode.equals("EXTERNAL")) {
                }
            } else if (photoFile != null) {
                // A plain file path becomes a file URI, so loadImage can take the same URI-based
                // decode path.
                MyUtils.selected_uri_path = Uri.fromFile(new File(photoFile));
            }
            // Loading starts before initViews, but the decode runs in an AsyncTask. Its
            // onPostExecute cannot run until onCreate returns, and by then initViews has created
            // makeupView.
            this.loadSelectedImage(requestSelectPhoto);

            // Creates the MakeupView and wires every menu. A failure before this point leaves the
            // screen without its editor view.
            this.initViews();

            // Looked up after initViews. The handlers that use these three views run only on later
            // clicks.
            faceTool = findViewById(R.id.faceTool);
            accessories = findViewById(R.id.accessories);
            demo = findViewById(R.id.demo);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Back sets util.setfilter and opens the save dialog whether or not anything was edited. The
     * top-bar back button checks applied first.
     */
    @Override
    public void onBackPressed() {
        util.setfilter = true;
        showSaveDialog();
    }

    /**
     * Walks a chain of tags: each bar's tag is its icon ImageView, whose tag is its TextView
     * label, and mainBarLayout's tag remembers the active bar. The old label turns gray and the
     * new one pink. A bar without that chain throws, and the exception is caught and logged.
     */
    public void setActiveBar(ViewGroup barLayout) {
        try {
            ViewGroup cur = (ViewGroup) mainBarLayout.getTag();
            if (cur != null) {
                // the previous bar's label goes back to the unselected colour
                ImageView ivSelected = (ImageView) cur.getTag();
                ((TextView) ivSelected.getTag()).setTextColor(grayColor);
            }

            // The new bar must have been tagged as setupMenuBar does, or the cast and getTag calls
            // here fail.
            ImageView ivNewSelected = (ImageView) barLayout.getTag();
            TextView tv = (TextView) ivNewSelected.getTag();
            tv.setTextColor(selectedTextColor);

            // Remembering the bar lets the next call restore this label's gray.
            mainBarLayout.setTag(barLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the main screen while the photo is still loading. It finds the layouts, sets the
     * header for studioMode, creates MakeupView and adds it to photoLayout, wires the top bar,
     * then runs each setup method. initEditorViews calls makeupView.setHintView, so the view must
     * be created first.
     */
    public void initViews() {
        // Initialize UI views and logic for makeup functionality
        photoLayout = (ViewGroup) findViewById(R.id.photoLayout);
        mainLayout = (ViewGroup) findViewById(R.id.mainLayout);
        mouthLayout = (LinearLayout) findViewById(R.id.vEtBotLips);
        adLayout = (ViewGroup) findViewById(R.id.saveLayout);
        editorLayout = (ViewGroup) findViewById(R.id.editorLayout);
        topBarLayout = (ViewGroup) findViewById(R.id.vTopBar);
        compareLayout = (ViewGroup) findViewById(R.id.vCompare);
        mainBarLayout = (ViewGroup) findViewById(R.id.vMainBar);
        makeupBarLayout = (ViewGroup) findViewById(R.id.vMakeupBar);
        beautyBarLayout = (ViewGroup) findViewById(R.id.vBeautyBar);
        cosplayBarLayout = (ViewGroup) findViewById(R.id.vCosplayBar);
        acceBarLayout = (ViewGroup) findViewById(R.id.vAcceBar);

        // Header icon and title follow the studio mode
        ImageView ivIcon = (ImageView) findViewById(R.id.ivIcon);
        TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
        // The header follows the mode decided in onCreate: the cosplay icon and title for 2, the
        // makeup ones otherwise.
        if (studioMode == 2) {
            ivIcon.setImageResource(R.drawable.icon_cosplay);
            tvHeader.setText("YouFace Cosplay");
        } else {
            ivIcon.setImageResource(R.drawable.icon_makeup);
            tvHeader.setText("YouFace Makeup");
        }

        // Built with the static instance, which onCreate sets before calling this method.
        makeupView = new MakeupView(instance);
        // Three star images for the twinkle effect that onEnd starts after a zoom.
        makeupView.setAnimBitmaps(new Bitmap[]{
                BitmapFactory.decodeResource(this.getResources(), R.drawable.star2_blue),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.star2_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.star2_yellow),
        });
        makeupView.setMoveIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_dragger));
        // The view starts in edit mode 0; the lip buttons switch it to 3.
        makeupView.setEtMode(0);

        makeupView
                .setListener(new ZoomImageView.OnMatrixChangeListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onUpdate() {
                    }

                    // When a matrix change ends, the photo counts as changed. applied and
                    // faceRenderPending are set so that back asks to save and the details dialog
                    // renders the face thumbnail again.
                    @Override
                    public void onEnd() {
                        makeupView.startTwinkle(10);
                        applied = true;
                        faceRenderPending = true;
                        detailsButton.setVisibility(View.VISIBLE);
                        photoLayout.invalidate();
                    }
                });

        // The view fills its parent and is aligned to the top and right.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        new RelativeLayout.LayoutParams(50, 200);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        photoLayout.addView(makeupView, params);

        ViewGroup btnBack = (ViewGroup) findViewById(R.id.vBack1);
        // Asks to save only when applied is set; otherwise it sets util.setfilter and finishes
        // directly.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                if (applied) {
                    showSaveDialog();
                } else {
                    util.setfilter = true;
                    finish();
                }
            }
        });

        ImageButton btnShare = (ImageButton) findViewById(R.id.btShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                // Action 1 saves, then opens the share chooser on the saved file.
                savePhoto(1);
            }
        });
        ImageButton btnSaveImg = (ImageButton) findViewById(R.id.btSave);
        btnSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                // Action 0 saves, then shows the saved dialog with the save screen.
                savePhoto(0);
            }
        });

        compareText = (TextView) findViewById(R.id.tvCompare);
        valueLabel = (TextView) findViewById(R.id.tvShowVal);

        final Button compareButton = (Button) findViewById(R.id.btCompare);
        // While held, DOWN skips the overlay drawing and pulls native photo 0; UP restores the
        // drawing and pulls photo 1. Returning true keeps the gesture on this button so that UP
        // arrives here.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    compareText.setVisibility(View.VISIBLE);
                    compareButton.setBackgroundResource(R.drawable.finetune_unpresed);
                    makeupView.setSkipDraw(true);
                    refreshPhoto(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    compareText.setVisibility(View.GONE);
                    compareButton.setBackgroundResource(R.drawable.finetune_presed);
                    makeupView.setSkipDraw(false);
                    refreshPhoto(1);
                }
                return true;
            }
        });

        detailsButton = (Button) findViewById(R.id.btDetails);
        // Shown from the start; each finished zoom shows it again.
        detailsButton.setVisibility(View.VISIBLE);
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(true);
            }
        });

        // Wires the main tabs. Their handlers use views that the later setup methods and
        // initEditorViews look up, but only when clicked.
        setupMenuBar();

        setupAccessoryMenu();
        setupSkinMenu();

        setupShareButtons();

        initEditorViews();

        //Setup Makeup Tools
        if (studioMode == 1) {
            setupMakeupMenu();
            setupBrowMenu();
            setupEyeMenu();
            setupLipMenu();
        } else {
            //Setup Cosplay Tools
            setupCosmeticMenu();
        }

        setupCosmeticsMenu();
        setupHairMenu();
        setupJewelryMenu();
        setupBeautyMenu();

        setupEffectsMenu();
    }

    // top menu bar
    public void setupMenuBar() {
        baseBar = (ViewGroup)findViewById(R.id.vMbLooks);
        // Looks tab: hides the right slider, shows both option tabs, collapses every tool panel
        // and rebuilds the filter strip, with taps mapped to MyUtils.formList as in onCreate.
        baseBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                rightBar.setVisibility(View.GONE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                Option1.setText("Natural");
                Option2.setText("Costume");
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                clickMenu = "look";
                // Position 0 of setPressUnpress gives Looks its pressed image and resets the other
                // tabs.
                setPressUnpress(0);
                hideAllOptions();
                // eyeLayout and hairLayout are declared as ViewGroup but are cast here. They
                // must really be LinearLayouts, or this click throws ClassCastException.
                collapse((LinearLayout) eyeLayout);
                collapse(faceTool);
                collapse(mouthLayout);
                collapse(accessories);
                collapse((LinearLayout) hairLayout);
                listImages.clear();
                assetNames = getImage("filter");
                for (int i = 0; i < assetNames.length; i++) {
                    listImages.add("filter" + "/" + assetNames[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        try {
                            makeupView.applyFilterLook(item, MyUtils.formList.get(item), item, rateUspopup);
                            clickMenu.equals("hair");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, "look");
                lipstickcolorhorizontal.setAdapter(madapter);

            }
        });

        // Builds the tag chain that setActiveBar walks: bar to icon, icon to label.
        ImageView imageView = (ImageView)findViewById(R.id.ivMbLooks);
        baseBar.setTag(imageView);
        TextView textView = (TextView)findViewById(R.id.tvMbLooks);
        imageView.setTag(textView);

        final ViewGroup makeupTab = (ViewGroup)findViewById(R.id.vMbMakeup);
        // Makeup tab: opens the eyeliner tool directly, in mode 2 with landmark group 2, over
        // lipstick color items.
        makeupTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideAllOptions();
                rightBar.setVisibility(View.VISIBLE);
                setPressUnpress(3);
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupView.getLandmarkPoint(2);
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
                // The eyeliner color strip is built through the shared helper, so its items match
                // the eye tools' color strips.
                addLipstickColorItems();
                List<String> eyelineFiles = new ArrayList<String>();
                ResMgr.getFolderFiles("eyes_eyeline", eyelineFiles);
                assetNames = getImage("lipcolor");
                for (int i = 0; i < assetNames.length; i++) {
                    listImages.add("lipcolor" + "/" + assetNames[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        try {
                            makeupView.applyItem(lipcolorSet.get(item));
                        } catch (Exception e) {

                        }
                    }
                }, "lipcolorss");
                lipstickcolorhorizontal.setAdapter(madapter);

            }
        });

        imageView = (ImageView)findViewById(R.id.ivMbMakeup);
        // LightingColorFilter(grayColor, 1) multiplies each channel by 92/255 and adds 1 to blue,
        // so a white icon pixel becomes 92, 92, 93.
        imageView.setColorFilter(new LightingColorFilter(grayColor, 1));
        makeupTab.setTag(imageView);
        textView = (TextView)findViewById(R.id.tvMbMakeup);
        imageView.setTag(textView);
        // The same tab icon and text switch between cosplay and makeup by mode.
        if (studioMode == 2) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mbar_cosplay));
            textView.setText(AppUtil.getStringRS(R.string.mbar_cosplay));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mbar_makeup));
            textView.setText(AppUtil.getStringRS(R.string.mbar_makeup));
        }

        ViewGroup viewGroup = (ViewGroup)findViewById(R.id.vMbBeauty);
        // Face tab: hides the strip, the option tabs and the apply button, presses the smoother
        // icon and toggles the faceTool panel.
        viewGroup.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                rightBar.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.GONE);
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.GONE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                applyButton.setVisibility(View.GONE);
                setPressUnpress(2);
                subSetPressUnpress(1, 0);
                hideAllOptions();
                color.setBackgroundResource(R.drawable.list_thumb_1);
                texture.setBackgroundResource(R.drawable.list_thumb_2);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu = "face";
                // The current visibility decides the toggle: a visible panel collapses and its
                // icon goes back to the pressed image, a hidden one expands.
                if (faceTool.getVisibility() == View.VISIBLE) {
                    collapse(faceTool);
                    Face.setBackgroundResource(R.drawable.face_presed);
                } else {
                    expand(faceTool);
                    collapse((LinearLayout) eyeLayout);
                    collapse(mouthLayout);
                    collapse(accessories);
                    collapse((LinearLayout) hairLayout);
                    // Scrolls demo to its right end 130 ms later, after the expand animation has
                    // started widening the panel.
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

        final ViewGroup accessoryTab = (ViewGroup)findViewById(R.id.vMbAcce);
        // Accessory tab: shows the sub-bar with OK and Cancel, toggles the accessories panel and
        // fills the strip with hairband images.
        accessoryTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideAllOptions();
                rightBar.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                selectedItem.setVisibility(View.VISIBLE);
                subOkButton.setVisibility(View.VISIBLE);
                subCancelButton.setVisibility(View.VISIBLE);
                // titleText's tag becomes jewelBar, so the sub-bar's OK and Cancel fly jewelBar
                // back in.
                titleText.setTag(jewelBar);
                setPressUnpress(5);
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
                    Accessories.setBackgroundResource(R.drawable.accessories_presed);
                } else {
                    expand(accessories);
                    collapse(faceTool);
                    collapse((LinearLayout) eyeLayout);
                    collapse(mouthLayout);
                    collapse((LinearLayout) hairLayout);
                    accessoryTab.getTop();
                    demo.postDelayed(new Runnable() {
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 500L);
                }

                assetNames = getImage("hairband");
                for (int i = 0; i < assetNames.length; i++) {
                    listImages.add("hairband" + "/" + assetNames[i]);
                }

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
                            makeupView.applyItem(lipcolorSet.get(item));
                        } catch (Exception e) {

                        }
                    }
                }, "eyeline");
                lipstickcolorhorizontal.setAdapter(madapter);

                // Native setup comes after the strip here. A tap can only reach makeupView after
                // this handler returns, when mode 5 is already active.
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.enterEditMode(5);
                NativeFunc.onStartEditor(5);
                makeupView.getLandmarkPoint(2);

            }
        });

        imageView = (ImageView)findViewById(R.id.ivMbAcce);
        imageView.setColorFilter(new LightingColorFilter(grayColor, 1));
        accessoryTab.setTag(imageView);
        textView1 = (TextView)findViewById(R.id.tvMbAcce);
        imageView.setTag(textView1);

        LinearLayout hair_lay = (LinearLayout)findViewById(R.id.vMbHair);
        // Hair tab: shows the strip, presses hair style, toggles the hair panel, then enters mode
        // 4 and lists the hair styles.
        hair_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                rightBar.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                setPressUnpress(4);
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
                if (hairLayout.getVisibility() == View.VISIBLE) {
                    collapse((LinearLayout) hairLayout);
                    Hair.setBackgroundResource(R.drawable.hair1_presed);
                } else {
                    expand((LinearLayout) hairLayout);
                    collapse(faceTool);
                    collapse((LinearLayout) eyeLayout);
                    collapse(mouthLayout);
                    collapse(accessories);
                    demo.postDelayed(new Runnable() {
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 500L);
                }

                hideAllOptions();
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.enterEditMode(4);
                NativeFunc.onStartEditor(4);
                // Runs after mode 4 is active, so the hair items are applied to the hair editor.
                applyHair();

            }
        });

        LinearLayout mouth_lay = (LinearLayout)findViewById(R.id.vMbMouth);
        // Mouth tab: turns normal drawing back on and pulls native photo 1 before switching to
        // mode 3. applyLips then sees the "mouth" value set above.
        mouth_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                rightBar.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                makeupView.setSkipDraw(false);
                refreshPhoto(1);
                setPressUnpress(1);
                subSetPressUnpress(0, 0);
                Option1.setText("Color");
                Option2.setText("Texture");
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                clickMenu = "mouth";
                // The mouth strip starts without the color and texture tabs.
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (mouthLayout.getVisibility() == View.VISIBLE) {
                    collapse(mouthLayout);
                    Mouth.setBackgroundResource(R.drawable.mouth_presed);
                } else {
                    expand(mouthLayout);
                    collapse(faceTool);
                    collapse((LinearLayout) eyeLayout);
                    collapse(accessories);
                    collapse((LinearLayout) hairLayout);
                }
                hideAllOptions();
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.enterEditMode(3);
                NativeFunc.onStartEditor(3);
                applyLips();

            }
        });

        makeupBar = (ViewGroup)findViewById(R.id.vMakeupBar);
        LinearLayout eye_lay = (LinearLayout)findViewById(R.id.vMbeye);
        // Eye tab: opens the eyeliner tool with lipstick colors, toggles the eye panel and then
        // swaps the visible option panel for the current mode.
        eye_lay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                hideAllOptions();
                rightBar.setVisibility(View.VISIBLE);
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupView.getLandmarkPoint(2);
                setPressUnpress(3);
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
                    collapse(mouthLayout);
                    collapse(accessories);
                    collapse((LinearLayout) hairLayout);
                    demo.postDelayed(new Runnable() {
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 150L);
                }

                // One lipstick color item per table entry, with a null thumbnail, in the same
                // order as the lipcolor thumbnails.
                for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                    MakeupItem item = new MakeupItem(MakeupStudio.this);
                    item = new MakeupItem(MakeupStudio.this);
                    item.index = i;
                    item.type = "Color";
                    item.colorValue = Helpers.lipstickColors[i];
                    item.thumbnail = null;
                    lipcolorSet.add(item);
                }


                assetNames = getImage("lipcolor");
                foldername = "lipcolorss";

                for (int i = 0; i < assetNames.length; i++) {
                    listImages.add("lipcolor" + "/" + assetNames[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        try {
                            if (clickMenu.equals("hair")) {
                            }
                            makeupView.applyItem(lipcolorSet.get(item));
                        } catch (Exception e) {

                        }
                    }
                }, foldername);
                lipstickcolorhorizontal.setAdapter(madapter);

                // show the option panel for the current studio mode, hiding the previous one
                if (studioMode == 1) {
                    if (activePanel != null) {
                        // If the panel is already the active one, the click returns here and skips
                        // setActiveBar; the strip above has still been rebuilt.
                        if (activePanel == makeupBar)
                            return;
                        activePanel.setVisibility(View.GONE);
                    }
                    // Mode 1 uses makeupBar, and every other mode falls through to
                    // cosplayBarLayout.
                    activePanel = makeupBar;
                } else {
                    if (activePanel != null) {
                        if (activePanel == cosplayBarLayout)
                            return;
                        activePanel.setVisibility(View.GONE);
                    }
                    activePanel = cosplayBarLayout;
                }
                // makeupTab's tag chain was set when the Makeup tab was wired, so its label turns
                // pink.
                setActiveBar(makeupTab);
                activePanel.setVisibility(View.VISIBLE);
            }
        });
    }

	/**
	 * Handles the lips button: it hides the other panels, then calls enterEditor(3, 1).
	 */
	class LipsClickListener implements View.OnClickListener {
		/**
		 * Activity whose hideAllOptions and enterEditor the click calls.
		 */
		final MakeupStudio studio;

		LipsClickListener(MakeupStudio makeupStudio) {
			studio = makeupStudio;
		}

		@Override
		public void onClick(View arg0) {
			studio.hideAllOptions();
			studio.enterEditor(3, 1);
		}
  	}

	/**
	 * Makes the panel visible, measures its natural width with unspecified specs and animates the
	 * layout width from 0 up to that width over 500 ms. A panel measured at 300 px steps its width
	 * through values from 0 to 300.
	 */
	private void expand(final LinearLayout layout) {
		//set Visible
		layout.setVisibility(View.VISIBLE);
		// UNSPECIFIED specs let the panel report the width its children want, not a width limited
		// by the parent.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		layout.measure(widthSpec, heightSpec);

		ValueAnimator mAnimator = slideAnimator(0, layout.getMeasuredWidth(),layout);
		mAnimator.setDuration(500);
		mAnimator.start();
	}

	/**
	 * Animates from the current width down to 0 over 500 ms and sets GONE at the end. A panel that
	 * was never laid out has width 0, so the animation has no range but still hides it when it
	 * ends.
	 */
	private void collapse(final LinearLayout layout) {
		int finalWidth = layout.getWidth();

		ValueAnimator mAnimator = slideAnimator(finalWidth, 0,layout);
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				//Width is 0 now, so hide the layout
				layout.setVisibility(View.GONE);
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
	 * Returns an unstarted int animator. On every frame it writes the value into the layout's
	 * width and reapplies the params, which triggers a new layout pass.
	 */
	private ValueAnimator slideAnimator(int start, int end, final LinearLayout layout) {

		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				//Update Width
				int value = (Integer) valueAnimator.getAnimatedValue();

				// Reusing the layout's own params keeps its other settings, such as height and
				// margins.
				ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
				layoutParams.width = value;
				layout.setLayoutParams(layoutParams);

			}
		});
		return animator;
	}

	/**
	 * Wires the makeup buttons. Each handler first calls hideAllOptions so only the panel chosen
	 * by enterEditor stays visible. The hair and jewel buttons pass -1 as the second argument to
	 * enterEditor.
	 */
	public void setupMakeupMenu() {
		((ViewGroup) findViewById(R.id.vMkBrow)).setOnClickListener(new EyebrowsClickListener(this));
		((ViewGroup) findViewById(R.id.vMkLips)).setOnClickListener(new LipsClickListener(this));
		((ViewGroup) findViewById(R.id.vMkBlush)).setOnClickListener(new BlushClickListener(this));
		((ViewGroup) findViewById(R.id.vMkHair)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();		    			 
				enterEditor(4,-1);
			}
		});
		((ViewGroup) findViewById(R.id.vMkJewel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				enterEditor(5,-1);
			}
		});
	}

	// Wires the accessory (decoration) buttons
	public void setupAccessoryMenu() 
	{
		int index = 0;
		// Six decoration buttons wired one by one below. Where a handler reads dc_Mode, entry i
		// goes with button i.
		final int[] dc_Menu = {R.id.vDcHairBand,R.id.vDcNeckle,R.id.vDcEyeglass,R.id.vDcEarrings,R.id.vDcHat,R.id.vDcMagaz};
		// Parallel to dc_Menu: entry i is the sub-mode for button i. The earrings and hat handlers
		// pass literals to enterEditor instead of reading this array.
		final int[] dc_Mode = {2, 3, 4, 6, 4, 5};
		// Holds fewer entries than dc_Menu, so decorTitles[i] and decorHints[i] do not follow
		// the button order.
		final String[] decorTitles={"Hairband","Neckle","Eye-Glass","Magazine Covers"};
		final String[] decorHints={"Choose a Hairband to apply","Choose a Neckle to apply","Choose a Glass to apply","Choose a Cover to apply"};
		((ViewGroup) findViewById(dc_Menu[0])).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hairband: presses icon 0, sets the title, sets clickMenu so the look branch is
				// skipped, opens editor 5 with sub-mode 2 and lists the hairband images.
				hideAllOptions();
				subSetPressUnpress(4,0);
				titleText.setText(decorTitles[0]);
				clickMenu = "accessary";
				// The loading dialog opened here is closed when initJewelBar, which enterEditor
				// starts for an option other than -1, finishes.
				showStatus("Loading");
				enterEditor(5,dc_Mode[0]);
				lipcolorSet.clear();
				listImages.clear();
				assetNames = getImage("hairband");
				for (int i = 0; i < assetNames.length; i++) {
					listImages.add("hairband/" + assetNames[i]);
				}

				foldername="eyeline";
				for (int index = 0; index < listImages.size(); index++) {
					String imagePath = listImages.get(index);
					MakeupItem item = new MakeupItem(MakeupStudio.this);
					item.index = index;
					item.imagePath = imagePath;
					lipcolorSet.add(item);
				}
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {

						try
						{
							// The look branch applies only if clickMenu is set back to "look"
							// before the tap.
							if(clickMenu.equals("look"))
							{
								makeupView.applyFilterLook(ipos,MyUtils.formList.get(ipos),ipos,rateUspopup);
							}
							else{
								makeupView.applyItem(lipcolorSet.get(ipos));}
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
				// Necklace: opens editor 5 with sub-mode 3 and lists the neckless folder. Unlike
				// the hairband handler, it leaves clickMenu and the title unchanged.
				hideAllOptions();
				showStatus("Loading");
				enterEditor(5,dc_Mode[1]);
				subSetPressUnpress(4,1);
				lipcolorSet.clear();
				listImages.clear();
				assetNames = getImage("neckless");
				for (int i = 0; i < assetNames.length; i++) {
					listImages.add("neckless/" + assetNames[i]);
				}
				for (int index = 0; index < listImages.size(); index++) {
					String imagePath = listImages.get(index);
					MakeupItem item = new MakeupItem(MakeupStudio.this);
					item.index = index;
					item.imagePath = imagePath;
					lipcolorSet.add(item);
				}
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {
						try
						{
							if(clickMenu.equals("hair")) {
							}
							makeupView.applyItem(lipcolorSet.get(ipos));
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
				// Eyewear: opens editor 5 with sub-mode 4 and lists the glasses folder.
				hideAllOptions();
				showStatus("Loading");
				enterEditor(5,dc_Mode[2]);
				subSetPressUnpress(4,2);
				lipcolorSet.clear();
				listImages.clear();
				assetNames = getImage("glasses");
				for (int i = 0; i < assetNames.length; i++) {
					listImages.add("glasses/" + assetNames[i]);
				}
				for (int index = 0; index < listImages.size(); index++) {
					String imagePath = listImages.get(index);
					MakeupItem item = new MakeupItem(MakeupStudio.this);
					item.index = index;
					item.imagePath = imagePath;
					lipcolorSet.add(item);
				}
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {
						try
						{
							makeupView.applyItem(lipcolorSet.get(ipos));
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
				// Earrings: sets the title from decorTitles[3], opens editor 5 with option 1 and
				// lists the earrings folder.
				hideAllOptions();
				titleText.setText(decorTitles[3]);
				subSetPressUnpress(4,3);
				lipcolorSet.clear();
				listImages.clear();
				showStatus("Loading");
				enterEditor(5,1);
				assetNames = getImage("earrings");
				for (int i = 0; i < assetNames.length; i++) {
					listImages.add("earrings/" + assetNames[i]);
				}
				for (int index = 0; index < listImages.size(); index++) {
					String imagePath = listImages.get(index);
					MakeupItem item = new MakeupItem(MakeupStudio.this);
					item.index = index;
					item.imagePath = imagePath;
					lipcolorSet.add(item);
				}
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {
						try
						{
							makeupView.applyItem(lipcolorSet.get(ipos));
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
				// Hat: opens editor 5 with option 6 and lists the hat folder.
				hideAllOptions();
				showStatus("Loading");
				enterEditor(5,6);
				subSetPressUnpress(4,4);
				lipcolorSet.clear();
				listImages.clear();
				assetNames = getImage("hat");
				for (int i = 0; i < assetNames.length; i++) {
					listImages.add("hat/" + assetNames[i]);
				}
				for (int index = 0; index < listImages.size(); index++) {
					String imagePath = listImages.get(index);
					MakeupItem item = new MakeupItem(MakeupStudio.this);
					item.index = index;
					item.imagePath = imagePath;
					lipcolorSet.add(item);
				}
				GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final int ipos) {
						try
						{
							makeupView.applyItem(lipcolorSet.get(ipos));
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
				// The last button sets the title and opens editor 5 with dc_Mode[5]; it leaves the
				// strip as it is.
				hideAllOptions();
				titleText.setText(decorTitles[3]);
				enterEditor(5,dc_Mode[5]);
			}
		});
		int nextIndex = index + 1;
	}

	/**
	 * Wires the six cosplay buttons in a loop. mode is copied into a final local so each listener
	 * keeps its own index. Buttons 0 to 3 open editor 10 with options 1 to 4, button 4 opens the
	 * hair editor and button 5 jewelry, both with -1.
	 */
	public void setupCosmeticMenu()  
	{

		int index = 0;
		final int[] cs_menu = {R.id.vCsEyesMask,R.id.vCsMouLips,R.id.vCsPaint,R.id.vCsAnimal,R.id.vCsHair,R.id.vCsJewel};
		for (index = 0; index < cs_menu.length; index++) {
			// A final copy made per iteration; the loop variable itself changes and could not be
			// captured.
			final int mode = index;
			ViewGroup v = (ViewGroup) findViewById(cs_menu[mode]);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					hideAllOptions();
					switch(mode){
					case 0:
						enterEditor(10,1);
						break;
					case 1:
						enterEditor(10,2);
						break;
					case 2:
						enterEditor(10,3);
						break;
					case 3:
						enterEditor(10,4);
						break;
					case 4:
						enterEditor(4,-1);			
						break;
					case 5:
						enterEditor(5,-1);
						break;
					}

				}
			});
		}
	}

	/**
	 * Wires the five beauty buttons to editor 15 with the sub-mode from bBeauty_Mode, and the two
	 * filter buttons to editor 16 with options 2 and 3. enterEditor then starts initBeautyBar or
	 * initFilterBar.
	 */
	public void setupSkinMenu() {
		final int[] bBeauty_Menu = {R.id.vBbFaceSmooth, R.id.vBbFaceWhiten, R.id.vBbFaceVLine, R.id.vBbSlim, R.id.vBbBlemish};
		// Parallel to bBeauty_Menu and to the two string arrays: entry i is the sub-mode for
		// button i. Values 1, 2, 4, 5 and 6 are passed to enterEditor(15, ...).
		final int[] bBeauty_Mode = {1, 2, 4, 5, 6};
		final String[] beautyTitles={"Beauty Smooth","Beauty Whitening","Face shape","Beauty Slimming","Blemish Removal"};
		final String[] beautyHints={"Slide value to smooth","Slide value to whiten","Face shape","Touch & drag to slim","Drag & drop to remove blemish"};
		((ViewGroup) findViewById(bBeauty_Menu[0])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				// Only the smooth button hides these panels explicitly before enterEditor. The other
				// beauty buttons rely on hideAllOptions alone.
				barLayout.setVisibility(View.GONE);
				color.setVisibility(View.GONE);
				texture.setVisibility(View.GONE);
				lipstickcolorhorizontal.setVisibility(View.GONE);
				seek_layout.setVisibility(View.GONE);
				subSetPressUnpress(1, 0);
				titleText.setText(beautyTitles[0]);
				Log.e("enter in smooth:","come");
				// Mode 15 with option 1 starts initBeautyBar(15, 1), which adds no items, so the
				// bar stays hidden and only the slider is shown.
				enterEditor(15,bBeauty_Mode[0]);
				Log.e("enter in smooth:","over");
			}
		});
		((ViewGroup) findViewById(bBeauty_Menu[1])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				titleText.setText(beautyTitles[1]);
				enterEditor(15,bBeauty_Mode[1]);
			}
		});
		((ViewGroup) findViewById(bBeauty_Menu[2])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				titleText.setText(beautyTitles[2]);
				enterEditor(15,bBeauty_Mode[2]);
			}
		});
		((ViewGroup) findViewById(bBeauty_Menu[3])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				// Slimming presses face icon 6 and blemish removal icon 7; the other beauty
				// buttons leave the icons unchanged.
				subSetPressUnpress(1, 6);
				titleText.setText(beautyTitles[3]);
				enterEditor(15,bBeauty_Mode[3]);
			}
		});
		((ViewGroup) findViewById(bBeauty_Menu[4])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				subSetPressUnpress(1, 7);
				titleText.setText(beautyTitles[4]);
				enterEditor(15,bBeauty_Mode[4]);
			}
		});
		((ViewGroup) findViewById(R.id.vBbSkFilter)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				// Option 2 lists the skin filter folder in initFilterBar; option 3 the curve
				// folder.
				enterEditor(16,2);
			}
		});
		((ViewGroup) findViewById(R.id.vBbCvFilter)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideAllOptions();
				enterEditor(16,3);
			}
		});

	}

    /**
     * Wires the six eye sub-items. Every handler clears MyUtils.lastcolorcode and calls
     * hideAllOptions() before starting editor mode 2, so a previous selection does not carry over.
     * Each then loads landmarks for its own area: 1 eyeliner, 3 eyelid, 2 eyelash, 4 eyeshadow, 5
     * eyeball.
     */
    public void setupEyeMenu() {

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
        ViewGroup eyelinerItem = (ViewGroup) findViewById(subIds[0]);
        // Eyeliner: clears lastcolorcode, enters mode 2 with landmark group 1 and fills the strip
        // with lipstick colors. A tap applies lipcolorSet entry p.
        eyelinerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyUtils.lastcolorcode="";
                hideAllOptions();
                Helpers.nativeSetPhoto(makeupView.bitmap,1);
                makeupView.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupView.getLandmarkPoint(1);
                setPressUnpress(3);

                subSetPressUnpress(2,0);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu ="eyeline";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                listImages.clear();
                lipcolorSet.clear();

                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                    MakeupStudio.MakeupItem item = new MakeupStudio.MakeupItem(MakeupStudio.this);
                    item.index = i;
                    item.type = "Color";
                    item.colorValue = Helpers.lipstickColors[i];
                    item.thumbnail = null;
                    lipcolorSet.add(item);
                }
                assetNames = getImage("lipcolor");
                foldername="lipcolorss";
                for(int i=0;i<assetNames.length;i++) {
                    listImages.add("lipcolor/" + assetNames[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            if (clickMenu.equals("hair")) {

                            }
                            makeupView.applyItem(lipcolorSet.get(position));
                        } catch (Exception e) {

                        }

                    }
                },foldername);
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });

        // "Eye Double Eyelid
        ViewGroup eyelidItem = (ViewGroup) findViewById(subIds[1]);
        // Double eyelid: mode 2 with landmark group 3 and eye icon 8 pressed. It does not call
        // Helpers.nativeSetPhoto first, unlike eyeliner and eyeshadow.
        eyelidItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                MyUtils.lastcolorcode="";
                makeupView.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupView.getLandmarkPoint(3);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu ="eyelid";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                subSetPressUnpress(2,8);
                lipcolorSet.clear();
                listImages.clear();
                addLipstickColorItems();
                assetNames = getImage("lipcolor");
                for(int i=0;i<assetNames.length;i++) {
                    listImages.add("lipcolor/"+assetNames[i]);
                }

                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position){
                        try {
                            makeupView.applyItem(lipcolorSet.get(position));
                        }catch (Exception e){

                        }
                    }
                },"lipcolorss");
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });

        // Effects Eye Eyelashes
        ViewGroup eyelashItem = (ViewGroup) findViewById(subIds[2]);
        // Eyelash: mode 2 with landmark group 2 and eye icon 1 pressed, over lipstick color items.
        eyelashItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                MyUtils.lastcolorcode="";
                makeupView.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupView.getLandmarkPoint(2);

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
                addLipstickColorItems();
                assetNames = getImage("lipcolor");
                for(int i=0;i<assetNames.length;i++) {
                    listImages.add("lipcolor/"+assetNames[i]);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position){
                        try {
                            if (clickMenu.equals("hair")) {

                            }
                            makeupView.applyItem(lipcolorSet.get(position));
                        }catch (Exception e){

                        }
                    }
                },"lipcolorss");
                lipstickcolorhorizontal.setAdapter(madapter);

            }
        });

        // Eyeshadow
        ((ViewGroup) findViewById(subIds[3])).setOnClickListener(new View.OnClickListener() {
            // Eyeshadow: mode 2 with landmark group 4, patterns only, so the color and texture
            // tabs are hidden and each item is an eyeshadow image.
            @Override
            public void onClick(View v) {
                hideAllOptions();
                MyUtils.lastcolorcode="";
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu ="eyeshadow";
                Helpers.nativeSetPhoto(makeupView.bitmap,1);
                makeupView.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupView.getLandmarkPoint(4);
                subSetPressUnpress(2,1);

                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                // This second call overrides the earlier subSetPressUnpress(2, 1), leaving the
                // eyeshadow icon pressed.
                subSetPressUnpress(2,2);
                lipcolorSet.clear();
                listImages.clear();
                assetNames = getImage("eyeshadow");
                for(int i=0;i<assetNames.length;i++) {
                    listImages.add("eyeshadow/"+assetNames[i]);
                }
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
                            makeupView.applyItem(lipcolorSet.get(position));
                        }catch (Exception e){

                        }
                    }
                },"lipcolor");
                lipstickcolorhorizontal.setAdapter(madapter);


            }
        });

        // Eyeball
        ViewGroup eyeballItem = (ViewGroup) findViewById(subIds[4]);
        // Eyeball: mode 2 with landmark group 5 and eye icon 4 pressed, over lipstick color items.
        eyeballItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                MyUtils.lastcolorcode="";
                makeupView.enterEditMode(2);
                NativeFunc.onStartEditor(2);
                makeupView.getLandmarkPoint(5);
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
                addLipstickColorItems();
                assetNames = getImage("lipcolor");
                for(int i=0;i<assetNames.length;i++) {
                    listImages.add("lipcolor/"+assetNames[i]);
                }

                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position){
                        try {
                            if (clickMenu.equals("hair")) {

                            }
                            makeupView.applyItem(lipcolorSet.get(position));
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
     * Each brow button moves the highlight through selectedItem's tag, sets its title and builds
     * the brow bar for its category. Category 1 lists eyebrow shapes, 2 brow colors, and 3 leaves
     * the items empty and hides the apply toggle.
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
        ViewGroup browItem = (ViewGroup) findViewById(subIds[0]);
        browItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                // The previous highlighted sub-button returns to its normal background before this
                // one is marked.
                ViewGroup last = (ViewGroup) MakeupStudio.this.selectedItem.getTag();
                if (last != null) {
                    last.setBackgroundResource(R.drawable.btn_item_state);
                }
                MakeupStudio.this.selectedItem.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                MakeupStudio.this.titleText.setText(subMenuTitles[0]);
                MakeupStudio.this.initBrowBar(1, subIdNames[0]);
            }
        });
        browItem = (ViewGroup) findViewById(subIds[1]);
        browItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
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
        browItem = (ViewGroup) findViewById(subIds[2]);
        browItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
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
     * The lipstick and teeth buttons only set the view's edit mode to 3 and load landmark group 1
     * or 2; neither rebuilds the strip.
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

        ViewGroup lipColorItem = (ViewGroup) findViewById(subIds[0]);
        lipColorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lipstick shows the items bar and the apply toggle and resets the tab colors
                // before hideAllOptions runs.
                barLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                hideAllOptions();
                subSetPressUnpress(0,0);
                titleText.setText(subMenuTitles[0]);

                makeupView.setEtMode(3);
                makeupView.getLandmarkPoint(1);

            }
        });
        ViewGroup teethWhitenItem = (ViewGroup) findViewById(subIds[1]);
        teethWhitenItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                subSetPressUnpress(0,1);
                ViewGroup last = (ViewGroup) selectedItem.getTag();
                if (last != null) {
                    last.setBackgroundResource(R.drawable.btn_item_state);
                }
                selectedItem.setTag(last);
                titleText.setText(subMenuTitles[1]);
                makeupView.setEtMode(3);
                makeupView.getLandmarkPoint(2);
                // Teeth whitening has no items, so the bar and the apply toggle are hidden.
                barLayout.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Each jewelry button highlights itself and starts initJewelBar(5, 1 to 3). Only the earrings
     * button also sets clickMenu, to "hair".
     */
    public void setupJewelryMenu()
    {
        final int[] buttons = {
                R.id.vEtJewelEar, R.id.vEtJewelHBand, R.id.vEtJewelNeckle
        };
        final int[] subTypes = {1,2,3};
        final String[] titles = {"Earrings","Hair-bands","Necklets"};

        ViewGroup item = (ViewGroup) findViewById(buttons[0]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                clickMenu="hair";

                // The tag of selectedItem holds the button highlighted before this click; the
                // highlight moves to the button just clicked.
                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                initJewelBar(5,subTypes[0]);
            }
        });
        item = (ViewGroup) findViewById(buttons[1]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                initJewelBar(5,subTypes[1]);
            }
        });
        item = (ViewGroup) findViewById(buttons[2]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                initJewelBar(5,subTypes[2]);
            }
        });
    }

    /**
     * Hair style only hides the options. Hair color presses its icon, sets the title and starts
     * initHairBar(4, 2).
     */
    public void setupHairMenu()
    {
        final int[] buttons = {
                R.id.vEtHairStyle, R.id.vEtHairColor
        };

        final String[] titles = {"Hair style","Hair color"};

        ViewGroup item = (ViewGroup) findViewById(buttons[0]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
            }
        });

        item = (ViewGroup) findViewById(buttons[1]);
        final int[] subtypes = {1,2};
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                // Hair-color refresh: resets the previous highlight and shows the "Hair color"
                // title before the hair bar is built.
                subSetPressUnpress(3,1);
                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(prev);

                titleText.setText(titles[1]);

                initHairBar(4,subtypes[1]);
            }
        });
    }

    /**
     * Cosplay sub-buttons: eyes and lips start initCospBar(10, 1 or 2), tattoo marks the eyes
     * button and loads category 3, and face art builds a facepaint strip under editor mode 10.
     */
    public void setupCosmeticsMenu()
    {
        final int[] buttons = {
                R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw, R.id.vEtCospHallo
        };
        final int[] subTypes = {1,2,3,4};
        final String[] titles = {"Eyes mask","Lipstick","Tattoo","Faceart"};

        final ViewGroup eyesItem = (ViewGroup) findViewById(buttons[0]);
        eyesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                initCospBar(10,subTypes[0]);
            }
        });
        ViewGroup item = (ViewGroup) findViewById(buttons[1]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                initCospBar(10,subTypes[1]);
            }
        });
        item = (ViewGroup) findViewById(buttons[2]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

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
                hideAllOptions();
                // Face paint sets its own clickMenu, so the none button calls
                // MakeupItemController.noneFacePaint.
                clickMenu="vEtCospHallo";

                // Face paint offers image items only: the color and texture tabs and the strength
                // slider are hidden, while the horizontal list, the apply button and the sub-bar's
                // apply and cancel buttons are shown.
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                barLayout.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                selectedItem.setVisibility(View.VISIBLE);
                subOkButton.setVisibility(View.VISIBLE);
                subCancelButton.setVisibility(View.VISIBLE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                subSetPressUnpress(1, 4);

                makeupView.enterEditMode(10);
                // Storing cosplayBar here lets the sub-bar's OK and Cancel fly it back in.
                titleText.setTag(cosplayBar);

                NativeFunc.onStartEditor(10);

                makeupView.getLandmarkPoint(4);

                lipcolorSet.clear();
                listImages.clear();

                assetNames = getImage("facepaint");
                for(int i=0;i<assetNames.length;i++){
                    listImages.add("facepaint/" + assetNames[i]);
                }

                foldername="facepaint";

                for(int i =0; i <listImages.size(); i++) {
                    String imagePath = listImages.get(i);

                    MakeupItem makeupItem = new MakeupItem(MakeupStudio.this);
                    makeupItem.index = i;
                    makeupItem.imagePath = imagePath;
                    lipcolorSet.add(makeupItem);
                }
                GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int idx) {
                        try {
                            if(clickMenu.equals("hair")) {

                            }
                            makeupView.applyItem(lipcolorSet.get(idx));
                        }catch (Exception exception){

                        }
                    }}, "lipcolorss");
                lipstickcolorhorizontal.setAdapter(madapter);
            }
        });
    }

    /**
     * Each effect button highlights itself, reads the landmark point for type 1 to 3 and sets the
     * vertical slider to its x. The point's x serves as the slider's starting value.
     */
    public void setupEffectsMenu()
    {
        final int[] buttons = {
                R.id.vEtEffBlur, R.id.vEtEffOil, R.id.vEtEffDisplace
        };
        final int[] subTypes = {1,2,3};
        final String[] titles = {"Posterize Effect","Oil-Painting Effect","Displace Effect"};
        ViewGroup item = (ViewGroup) findViewById(buttons[0]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                Point p = makeupView.getLandmarkPoint(subTypes[0]);

                selectedItem.setVisibility(View.VISIBLE);
                rightBar.setVisibility(View.VISIBLE);

                // Shows the effect's current value on the slider without applying it; the slider's
                // listener applies values on release.
                verticalSeekBar.setNewProgress(p.x);
            }
        });
        item = (ViewGroup) findViewById(buttons[1]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                Point p = makeupView.getLandmarkPoint(subTypes[1]);

                selectedItem.setVisibility(View.VISIBLE);
                rightBar.setVisibility(View.VISIBLE);

                verticalSeekBar.setNewProgress(p.x);
            }
        });
        item = (ViewGroup) findViewById(buttons[2]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                Point p = makeupView.getLandmarkPoint(subTypes[2]);

                selectedItem.setVisibility(View.VISIBLE);
                rightBar.setVisibility(View.VISIBLE);

                verticalSeekBar.setNewProgress(p.x);
            }
        });
    }

    /**
     * The retouch, skin and curve buttons start initFilterBar(16, 1 to 3). Category 1 lists no
     * folder, so its bar comes up empty and hidden.
     */
    public void setupBeautyMenu()
    {
        final int[] buttons = {
                R.id.vEtBeRetouch, R.id.vEtBeFSkin, R.id.vEtBeFCurve
        };
        final int[] subTypes = {1,2,3};
        final String[] titles = {"Skin Retouch","Beauty Filter","Curve Filter"};

        ViewGroup item = (ViewGroup) findViewById(buttons[0]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                initFilterBar(16,subTypes[0]);
            }
        });
        item = (ViewGroup) findViewById(buttons[1]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                initFilterBar(16,subTypes[1]);
            }
        });
        item = (ViewGroup) findViewById(buttons[2]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                ViewGroup prev = (ViewGroup)selectedItem.getTag();
                if(prev != null) prev.setBackgroundResource(R.drawable.btn_item_state);
                selectedItem.setTag(v);

                v.setBackgroundResource(R.drawable.border_barsel);

                initFilterBar(16,subTypes[2]);
            }
        });
    }

    /**
     * Save-screen buttons: back and done hide adLayout, home finishes the studio, and the
     * Instagram and more buttons pass lastFilePath to SysHelper.
     */
    public void setupShareButtons() {
        ImageButton back = (ImageButton) findViewById(R.id.btSvBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();
                adLayout.setVisibility(View.GONE);
            }
        });

        ImageButton home = (ImageButton) findViewById(R.id.btSvHome);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllOptions();

                // Finish this activity
                finish();
            }
        });

        ImageButton done = (ImageButton) findViewById(R.id.btSvDone);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideAllOptions();
                adLayout.setVisibility(View.GONE);
            }
        });

        final EditText edtSvComment = (EditText) findViewById(R.id.etSvComment);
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
                        if (comment.length() <= 0) {
                            comment = AppUtil.getStringRS(R.string.app_share_msg);
                        }

                        isSaveEnabled = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(instance, "No Internet connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button gPlus = (Button) findViewById(R.id.btSvGPlus);
        // The Google+ button is hidden on the save screen.
        gPlus.setVisibility(View.GONE);
        Button insta = (Button) findViewById(R.id.btSvInsta);
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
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

	/**
	 * Finds the editor bars, builds the vertical slider into rightBar and wires the fine-tune
	 * toggle, the compare button, the slider, the sub-bar OK and Cancel and the Done and Cancel
	 * buttons. It calls makeupView.setHintView, so initViews must create makeupView first.
	 */
	public void initEditorViews(){

		editorTopBar = (ViewGroup) findViewById(R.id.vEtTopBar);
		titleText = (TextView) findViewById(R.id.tvEtTitle);
		selectedItem = (ViewGroup) findViewById(R.id.vEtBotSb);
		browBar = (ViewGroup) findViewById(R.id.vEtBotBrow);
		eyeLayout = (ViewGroup) findViewById(R.id.vEtBotEyes);
		lipsBar = (ViewGroup) findViewById(R.id.vEtBotLips);
		hairLayout = (ViewGroup) findViewById(R.id.vEtBotHair);
		jewelBar = (ViewGroup) findViewById(R.id.vEtBotJewel);
		cosplayBar = (ViewGroup) findViewById(R.id.vEtBotCosplay);

		filterBar = (ViewGroup) findViewById(R.id.vEtBotFilter);
		decorBar = (ViewGroup) findViewById(R.id.vEtBotDecor);
		effectBar = (ViewGroup) findViewById(R.id.vEtBotEffect);

		barLayout = (ViewGroup) findViewById(R.id.vEtItemsBar);
		groupSkin = (ViewGroup) findViewById(R.id.vEtItemsBox);

		makeupView.setHintView((ImageView) findViewById(R.id.ivEtHint));

		RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		placeholderDrawable = getResources().getDrawable(
				R.drawable.scrubber_progress_horizontal_holo_light);
		verticalSeekBar = new VerticalSeekBar(getApplicationContext());
		verticalSeekBar.setProgressDrawable(placeholderDrawable);
		verticalSeekBar.setThumb(getResources().getDrawable(
				R.drawable.seekbar_thumb_selector));
		verticalSeekBar.setMax(100);

		// Slider channel 1: dragging previews through moveHair(1, v) and shows the number, and
		// releasing commits through setEffectValue(1, v). The horizontal seekBar works the same
		// way on channel 0.
		SliderControl.SliderListener listener = new SliderControl.SliderListener() {
			@Override
			public void onStopTracking(int val) {
				valueLabel.setVisibility(View.GONE);
				makeupView.setEffectValue(1, val);
			}

			@Override
			public void onProgressChanged(int val) {
				valueLabel.setText(""+val);
				valueLabel.setVisibility(View.VISIBLE);
				makeupView.moveHair(1, val);
			}
		};
		verticalSeekBar.setListener(listener);

		rightBar = (ViewGroup) findViewById(R.id.vEtRightBar);
		rightBar.addView(verticalSeekBar, sliderParams);
		rightBar.setVisibility(View.GONE);
		applyButton = (Button) findViewById(R.id.btKeyPoint);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag stores the toggle state as "ON" or "OFF". A null tag counts as OFF, so
				// the first press turns the effect on.
				String applybuttonTag = (String) applyButton.getTag();
				if(applybuttonTag==null||applybuttonTag.equals("OFF"))
				{
					applyButton.setBackgroundResource(R.drawable.finetune_presed);
					applyButton.setTag("ON");
					makeupView.setEffectEnabled(true);
				}
				else
				{
					applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
					applyButton.setTag("OFF");
					makeupView.setEffectEnabled(false);
				}
			}
		});

		selectedItem.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ignore unwanted touch
				return true;
			}
		});

		ImageButton compare = (ImageButton) findViewById(R.id.btEtCompare);
		// Unlike the top compare button, DOWN and UP both pull native photo 1; only setSkipDraw
		// differs between them.
		compare.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageButton) findViewById(R.id.btEtCompare))
							.setImageResource(R.drawable.compare_presed);
					makeupView.setSkipDraw(true);
					refreshPhoto(1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					((ImageButton) findViewById(R.id.btEtCompare))
							.setImageResource(R.drawable.compare_unpresed);
					makeupView.setSkipDraw(false);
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
				valueLabel.setVisibility(View.GONE);
				makeupView.setEffectValue(0, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Only user drags update the label and the preview; programmatic progress changes
				// are ignored.
				if (fromUser) {
					valueLabel.setText(progress+"");
					valueLabel.setVisibility(View.VISIBLE);
					makeupView.moveHair(0, progress);
				}

			}
		});
		subOkButton = (ImageButton) findViewById(R.id.btSubOK);
		// OK and Cancel run the same steps: hide the option panels, fly in the bar kept in
		// titleText's tag, remove the sub-button highlight, then call commitSubMode with true or
		// false. A null tag throws at setVisibility, which is caught, so commitSubMode is skipped.
		subOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {

					hideAllOptions();
					selectedItem.setVisibility(View.GONE);
					barLayout.setVisibility(View.GONE);
					rightBar.setVisibility(View.GONE);
					applyButton.setVisibility(View.GONE);
					ViewGroup v = (ViewGroup) titleText.getTag();
					v.setVisibility(View.VISIBLE);
					AnimLib.flyIn(v, 600, AnimLib.Direction.BOTTOM);

					ViewGroup curItem = (ViewGroup) selectedItem.getTag();
					if (curItem != null)
						curItem.setBackgroundResource(R.drawable.btn_item_state);
					// Commits the sub-mode after the panels are restored, then confirms with an
					// "Applied" toast.
					makeupView.commitSubMode(true);

					Toast.makeText(MakeupStudio.instance,"Applied",Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		subCancelButton = (ImageButton) findViewById(R.id.btSubCancel);
		subCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {

					hideAllOptions();
					selectedItem.setVisibility(View.GONE);
					barLayout.setVisibility(View.GONE);
					rightBar.setVisibility(View.GONE);
					applyButton.setVisibility(View.GONE);
					ViewGroup v = (ViewGroup) titleText.getTag();
					v.setVisibility(View.VISIBLE);
					AnimLib.flyIn(v, 600, AnimLib.Direction.BOTTOM);

					ViewGroup curItem = (ViewGroup) selectedItem.getTag();
					if (curItem != null)
						curItem.setBackgroundResource(R.drawable.btn_item_state);
					// Same sequence as OK, but commitSubMode gets false and no toast is shown.
					makeupView.commitSubMode(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		ImageButton apply = (ImageButton) findViewById(R.id.btEtDone);
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Marks the edit as applied, saves with action 2 (toast, open ShareActivity,
				// finish) and then calls meraAD.ADD_Chalao.
				hideAllOptions();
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
				// Ends the native editor with 0 and pulls photo 1 back into the view's bitmap
				// before asking whether to save.
				hideAllOptions();
				NativeFunc.onEndEditor(0);
				Helpers.nativeGetPhoto(makeupView.bitmap,1);
				showSaveDialog();
			}
		});
	}

	/**
	 * Reloads whatever MyUtils.selected_uri_path holds; the request code is not used. A null path
	 * throws at toString, which is caught, so nothing loads.
	 */
	public void loadSelectedImage(int requestCode) {
		try {
			loadImage(MyUtils.selected_uri_path.toString(), MyUtils.selected_uri_path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to the UI thread, so worker code can call it. It copies native photo index into the
	 * view's bitmap and redraws.
	 */
	public void refreshPhoto(final int index) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helpers.nativeGetPhoto(makeupView.bitmap,index);
				makeupView.invalidate();
			}
		});
	}

	/**
	 * Draws the outlines of both eyes onto the view's bitmap, using landmarks 36 to 41 and 42 to
	 * 47 of the flat x,y array.
	 */
	public void drawEyeContours(float[] landmarks) {
		try {
			Canvas canvas = new Canvas(makeupView.bitmap);
			Paint lineP = new Paint();
			lineP.setAntiAlias(true);
			lineP.setStrokeWidth(1.5f);
			lineP.setStyle(Paint.Style.STROKE);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.STROKE);
			// The left point is the midpoint of landmarks 36 and 39 (indices 72 and 78); for
			// example, (100,200) and (140,204) give (120,202).
			float l_x = (landmarks[72] + landmarks[78]) / 2;
			float l_y = (landmarks[73] + landmarks[79]) / 2;
			paint.setColor(Color.WHITE);
			float r_x = (landmarks[84] + landmarks[90]) / 2;
			float r_y = (landmarks[85] + landmarks[91]) / 2;
			paint.setColor(Color.WHITE);
			float[] el_x = new float[4];
			float[] el_y = new float[4];
			// Each entry averages two neighbouring eyelid landmarks; entry 0 uses 37 and 38,
			// indices 74 and 76.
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
			// The end index 84 is exclusive, so six points, landmarks 36 to 41, are collected.
			endIdx = 42 * 2;
			for (startIdx = 36 * 2; startIdx < endIdx;) {
				points.add(new PointF(landmarks[startIdx],
						landmarks[startIdx + 1]));
				startIdx += 2;
			}
			drawSmoothPath(canvas, points, lineP);
			// right eye contour: landmarks 42-47
			points.clear();
			endIdx = 48 * 2;
			for (startIdx = 42 * 2; startIdx < endIdx;) {
				points.add(new PointF(landmarks[startIdx],
						landmarks[startIdx + 1]));
				startIdx += 2;
			}
			drawSmoothPath(canvas, points, lineP);
			// Redraws the view after the bitmap it displays was changed in place.
			makeupView.invalidate();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a closed path through the points with one cubic per point to the next, wrapping to
	 * the first at the end. The first control point is the current point. The second sits at the
	 * midpoint x and takes the smaller y when moving right and the larger y when moving left, so
	 * in screen coordinates segments bow up going right and down coming back.
	 */
	public void drawSmoothPath(Canvas canvas, List<PointF> points, Paint paint) {
		try {
			Path smoothPath = new Path();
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
				// For example, from (0,10) to (10,0), moving right, gives a second control point
				// of (5,0).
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

	/**
	 * Runs native face detection on a worker thread into faceLandmarks. Before it runs, drawing is
	 * paused and the loading dialog is shown. Afterwards the first look filter is always applied;
	 * on success drawing resumes and the eye contours are drawn, otherwise the error dialog offers
	 * re-select or home.
	 */
	public void detectFaceLandmarks() {
		jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doFacialDetection...");
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			String errorMessage = "Error occurred! Please try again.";

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				try {
					// Fills the landmark array in place; a positive return is treated as success.
					int ret = NativeFunc.facialDetect(faceLandmarks,
							faceLandmarks.length);
					if (ret > 0) {
						makeupView.setFaceLandmarks(faceLandmarks);
					} else {
						errorMessage = AppUtil
								.getStringRS(R.string.detect_no_faces);
						Log.e("Face Detenathi Thayu","na" );
					}
					// Result is true only when a face was found; otherwise the no-faces message
					// is shown.
					result = ret > 0;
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
				faceDetected = false;
				makeupView.setSkipDraw(true);
				showStatus("Loading...  ");
			}

			// Called from onPostExecute. The base onPostExecute does nothing, so this method is
			// the whole result handler.
			protected void onDetectionFinished(Boolean result) {
				super.onPostExecute(result);
				dismissLoading(null);
				Log.e("m9200a::", result+"");
				// Applies look 0 whether or not a face was found, before the branch on the result.
				makeupView.applyFilterLook(0, MyUtils.formList.get(0),0,true);
				if (result) {
					faceDetected = true;
					makeupView.setSkipDraw(false);
					drawEyeContours(faceLandmarks);
				} else {
					// Drawing stays paused on failure, so only the error dialog's choices move the
					// screen on.
					showErrorDialog(errorMessage);

				}
			}
		};
		task.execute();
	}

	/**
	 * Asks the media scanner to index the file. With isSaveCopy it also inserts a MediaStore copy,
	 * unless a content URI already exists for the file. savePhoto passes false, so there only the
	 * scan runs.
	 */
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

	/**
	 * Fills photoBitmap, 200dp square, with an opaque oval and then, with SRC_IN, draws the photo
	 * region around landmark 27 over it. Only pixels inside the oval keep the photo; the corners
	 * stay transparent.
	 */
	public void renderFaceCircle(boolean flag) {
		try {
			int circleSize = AppUtil.dp2Px(200.0f);

			if (photoBitmap == null)
				photoBitmap = Bitmap.createBitmap(circleSize, circleSize,
						Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(photoBitmap);
			// The bitmap is reused across calls, so it is cleared before the new mask is drawn.
			photoBitmap.eraseColor(Color.TRANSPARENT);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setDither(true);
			p.setFilterBitmap(true);
			p.setStyle(Paint.Style.FILL);
			RectF dst = new RectF(0, 0, circleSize, circleSize);
			canvas.drawOval(dst, p);
			// square around landmark 27, sized from its distance to value 17
			int left, right, top, bottom;
			int cx = (int) faceLandmarks[27 * 2];
			int cy = (int) faceLandmarks[27 * 2 + 1];
			// Index 17 is the y of landmark 8 in the flat layout. The radius is 1.1 times its
			// distance from landmark 27's y; for example, 500 and 400 give 110.
			int radius = (int) ((faceLandmarks[17] - cy) * 1.1f);
			left = cx - radius;
			top = cy - radius;
			right = cx + radius;
			bottom = cy + radius;
			Rect src = new Rect(left, top,
					right, bottom);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Without the flag, the view's effects are first baked into its bitmap. savePhoto
			// passes true because it has just baked them itself.
			if (!flag)
				makeupView.applyEffectsToBitmap();
			canvas.drawBitmap(makeupView.bitmap, src, dst, p);
			// Pulls native photo 1 back into the view's bitmap after copying the region.
			Helpers.nativeGetPhoto(makeupView.bitmap,1);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the makeup details dialog when flag is true and the cosplay dialog otherwise. While
	 * faceRenderPending is set, it first renders the face thumbnail on a worker thread and clears
	 * the flag, so later opens without edits skip the render.
	 */
	public void switchMode(final boolean flag) {

		if (faceRenderPending) {
			AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return prepareImage(params);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					onImagePrepared(result);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showStatus("Loading...  ");
				}

				protected Boolean prepareImage(Void... params) {
					// Runs on the worker thread, so the bitmaps it reads must not be changed by
					// the UI thread meanwhile.
					renderFaceCircle(false);
					faceRenderPending = false;
					return true;
				}

				protected void onImagePrepared(Boolean result) {
					super.onPostExecute(result);
					dismissLoading(null);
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

	/**
	 * Opens the eye tools the same way the eye tab does: it shows the bars, enters mode 2, presses
	 * the eyeliner icon and toggles the eye panel, but builds no strip. The details dialog buttons
	 * call it and then set up their own tool.
	 */
	public void eyeFunction(){

		rightBar.setVisibility(View.VISIBLE);
		barLayout.setVisibility(View.VISIBLE);
		applyButton.setVisibility(View.VISIBLE);
		Helpers.nativeSetPhoto(makeupView.bitmap,1);
		makeupView.enterEditMode(2);
		NativeFunc.onStartEditor(2);
		makeupView.getLandmarkPoint(2);

		setPressUnpress(3);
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
			collapse(mouthLayout);
			collapse(accessories);
			collapse((LinearLayout) hairLayout);
			demo.postDelayed(new Runnable() {
				@Override
				public void run() {
					demo.fullScroll(View.FOCUS_RIGHT);
				}
			}, 150L);
		}
	}

    // Shows the applied makeup parts; each button reopens the matching editor.
    public void showMakeupDetailsDialog() {
        // Each row shows a bitmap from the view's deco parts and a button that closes the dialog
        // and opens the matching tool with the same setup as the tab handlers.
        try{
            final Dialog dialog = new Dialog(this, R.style.dialog_style);
            dialog.setContentView(R.layout.makeup_details_dialog);
            dialog.setCanceledOnTouchOutside(true);
            ImageView ivThumb = (ImageView) dialog.findViewById(R.id.ivThumb);
            ivThumb.setImageBitmap(photoBitmap);
            ImageButton btClose = (ImageButton) dialog.findViewById(R.id.btClose);
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageView ivEyelash = (ImageView) dialog.findViewById(R.id.ivEyelash);
            // makeupView and its eyesDeco must already exist here; a null one throws and
            // the whole dialog is abandoned by the outer catch.
            ivEyelash.setImageBitmap(makeupView.eyesDeco.getEyelashBitmap());
            Button btEyelash = (Button) dialog.findViewById(R.id.btEyelash);
            btEyelash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // eyeFunction runs first; the lines after it replace clickMenu, the pressed
                    // icon and the strip with the eyelash tool's.
                    eyeFunction();
                    MyUtils.lastcolorcode="";
                    makeupView.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupView.getLandmarkPoint(2);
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

                    lipcolorSet.clear();
                    listImages.clear();
                    addLipstickColorItems();

                    assetNames = getImage("lipcolor");
                    for (int i =0; i<assetNames.length; i++){
                        listImages.add("lipcolor/"+assetNames[i]);
                    }
                    GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                makeupView.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolorss");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });
            ImageView ivEyeline = (ImageView) dialog.findViewById(R.id.ivEyeline);
            ivEyeline.setImageBitmap(makeupView.eyesDeco.getEyelineBitmap());
            Button btEyeline = (Button) dialog.findViewById(R.id.btEyeline);
            btEyeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Eyeliner row: after eyeFunction it repeats the eyeliner setup with landmark
                    // group 1 and lipstick colors.
                    eyeFunction();
                    MyUtils.lastcolorcode="";
                    hideAllOptions();
                    Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                    makeupView.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupView.getLandmarkPoint(1);
                    setPressUnpress(3);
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
                    for (int i =0; i< Helpers.lipstickColors.length; i++){
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipstickColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }

                    assetNames = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int i =0; i<assetNames.length; i++){
                        listImages.add("lipcolor/"+assetNames[i]);
                    }
                    final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                makeupView.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, foldername);
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });
            ImageView ivEyelid = (ImageView) dialog.findViewById(R.id.ivEyelid);
            ivEyelid.setImageBitmap(makeupView.eyesDeco.getEyelidBitmap());
            Button btEyelid = (Button) dialog.findViewById(R.id.btEyelid);
            btEyelid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Eyelid row: after eyeFunction it switches to landmark group 3, presses eye
                    // icon 8 and fills lipstick colors.
                    eyeFunction();
                    MyUtils.lastcolorcode="";
                    makeupView.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupView.getLandmarkPoint(3) ;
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
                    addLipstickColorItems();

                    assetNames = getImage("lipcolor");
                    for (int i =0; i<assetNames.length; i++){
                        listImages.add("lipcolor/"+assetNames[i]);
                    }
                    final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                // Unlike its siblings this listener has no clickMenu check; the
                                // outcome is the same, since that check does nothing.
                                makeupView.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolorss");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });

            ImageView ivEyeshadow = (ImageView) dialog.findViewById(R.id.ivEyeshadow);
            ivEyeshadow.setImageBitmap(makeupView.eyesDeco.getEyeshadowBitmap());
            Button btEyeshadow = (Button) dialog.findViewById(R.id.btEyeshadow);
            btEyeshadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Eyeshadow row: after eyeFunction it hides the tabs and fills the strip with
                    // eyeshadow images.
                    eyeFunction();
                    MyUtils.lastcolorcode="";
                    Option1.setText("Color");
                    Option2.setText("Pattern");
                    clickMenu="eyeshadow";
                    Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                    makeupView.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupView.getLandmarkPoint(4) ;

                    subSetPressUnpress(2,1);

                    color.setVisibility(View.GONE);
                    texture.setVisibility(View.GONE);
                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

                    subSetPressUnpress(2, 2);
                    lipcolorSet.clear();
                    listImages.clear();

                    assetNames = getImage("eyeshadow");
                    for (int i =0; i<assetNames.length; i++){
                        listImages.add("eyeshadow/"+assetNames[i]);
                    }
                    foldername = "eyeline";
                    for (int i =0; i<listImages.size(); i++){
                        String imagePath = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = imagePath;
                        lipcolorSet.add(item);
                    }
                    GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                makeupView.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolor");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });
            ImageView ivEyeball = (ImageView) dialog.findViewById(R.id.ivEyeball);
            ivEyeball.setImageBitmap(makeupView.eyesDeco.getEyeballBitmap());
            Button btEyeball = (Button) dialog.findViewById(R.id.btEyeball);
            btEyeball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Eyeball row: after eyeFunction it switches to landmark group 5 and presses
                    // eye icon 4.
                    eyeFunction();
                    MyUtils.lastcolorcode="";
                    makeupView.enterEditMode(2) ;
                    NativeFunc.onStartEditor(2) ;
                    makeupView.getLandmarkPoint(5) ;
                    Option1.setText("Color");
                    Option2.setText("Pattern");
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
                    addLipstickColorItems();

                    assetNames = getImage("lipcolor");
                    for (int i =0; i<assetNames.length; i++){
                        listImages.add("lipcolor/"+assetNames[i]);
                    }
                    final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                makeupView.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolorss");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });

            ImageView ivEyebrow = (ImageView) dialog.findViewById(R.id.ivEyebrow);
            // Eyebrow row: after eyeFunction it switches to editor mode 1 with landmark group 1
            // and presses eye icon 3.
            ivEyebrow.setImageBitmap(makeupView.browDeco.getBrowBitmap());
            Button btEyebrow = (Button) dialog.findViewById(R.id.btEyebrow);
            btEyebrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    eyeFunction();
                    makeupView.enterEditMode(1) ;
                    NativeFunc.onStartEditor(1) ;
                    makeupView.getLandmarkPoint(1) ;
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

                    assetNames = getImage("lipcolor");
                    for (int i =0; i<assetNames.length; i++){
                        listImages.add("lipcolor/"+assetNames[i]);
                    }
                    final GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(),
                            listImages, new GogglesAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            try{
                                if (clickMenu.equals("hair")){
                                }
                                makeupView.applyItem(lipcolorSet.get(item));
                            }catch (Exception e){
                            }
                        }
                    }, "lipcolorss");
                    lipstickcolorhorizontal.setAdapter(madapter);
                }
            });

            ImageView ivLips = (ImageView) dialog.findViewById(R.id.ivLips);
            // The lips row tints a fixed image with the current lip color instead of showing a
            // bitmap.
            ivLips.setColorFilter(new LightingColorFilter(makeupView.lipsDeco.getLipColor(),1));
            Button btLips = (Button) dialog.findViewById(R.id.btLips);
            btLips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lips row: repeats the mouth tab's setup, ending with mode 3 and applyLips.
                    dialog.dismiss();
                    rightBar.setVisibility(View.VISIBLE);
                    barLayout.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.VISIBLE);
                    makeupView.setSkipDraw(false);
                    refreshPhoto(1);
                    setPressUnpress(1);
                    subSetPressUnpress(0, 0);
                    Option1.setText("Color");
                    Option2.setText("Texture");
                    Option1.setTextColor(Color.parseColor("#eb2964"));
                    Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                    clickMenu="mouth";
                    color.setVisibility(View.GONE);
                    texture.setVisibility(View.GONE);

                    lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    seek_layout.setVisibility(View.GONE);
                    if(mouthLayout.getVisibility() == View.VISIBLE){
                        collapse(mouthLayout);
                        Mouth.setBackgroundResource(R.drawable.mouth_presed);
                    }else{
                        expand(mouthLayout);
                        collapse(faceTool);
                        collapse((LinearLayout) eyeLayout);
                        collapse(accessories);
                        collapse((LinearLayout) hairLayout);
                    }

                    // The order is reset, hand the photo to native code, enter mode 3, start the
                    // native editor, then apply lips; applyLips runs against that set-up.
                    hideAllOptions();
                    Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                    makeupView.enterEditMode(3) ;
                    NativeFunc.onStartEditor(3) ;
                    applyLips();
                }
            });
            ImageView ivBlusher = (ImageView) dialog.findViewById(R.id.ivBlusher);
            ivBlusher.setImageBitmap(makeupView.lipsDeco.getBlusherBitmap());
            Button btBlusher = (Button) dialog.findViewById(R.id.btBlusher);
            btBlusher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blusher row: runs the face tab's setup first (clickMenu "face"), then
                    // switches to blush the way BlushClickListener does.
                    dialog.dismiss();
                    rightBar.setVisibility(View.VISIBLE);
                    barLayout.setVisibility(View.GONE);
                    color.setVisibility(View.GONE);
                    texture.setVisibility(View.GONE);
                    lipstickcolorhorizontal.setVisibility(View.GONE);
                    seek_layout.setVisibility(View.GONE);
                    color.setBackgroundColor(getResources().getColor(R.color.white));
                    texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                    applyButton.setVisibility(View.GONE);
                    setPressUnpress(2);
                    subSetPressUnpress(1, 0);
                    hideAllOptions();
                    color.setBackgroundResource(R.drawable.list_thumb_1);
                    texture.setBackgroundResource(R.drawable.list_thumb_2);
                    Option1.setText("Color");
                    Option2.setText("Pattern");
                    clickMenu="face";
                    if (faceTool.getVisibility() == View.VISIBLE) {
                        collapse(faceTool);
                        Face.setBackgroundResource(R.drawable.face_presed);
                    } else {
                        expand(faceTool);
                        collapse((LinearLayout) eyeLayout);
                        collapse(mouthLayout);
                        collapse(accessories);
                        collapse((LinearLayout) hairLayout);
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
                    String[] blushNames=getImage("blushess");
                    ArrayList<String> blushImages = new ArrayList<String>();
                    for (int i =0; i<blushNames.length; i++){
                        blushImages.add("blushess/"+blushNames[i]);
                    }
                    Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                    makeupView.enterEditMode(3) ;
                    NativeFunc.onStartEditor(3) ;
                    makeupView.getLandmarkPoint(3)  ;
                    ArrayList<Bitmap> newBitmaps = new ArrayList<Bitmap>();
                    assetNames = getImage("lipcolor");
                    for (int i =0; i<assetNames.length; i++){
                        listImages.add("lipcolor/" + assetNames[i]);
                    }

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
                                if (!lipcolorSet.get(item).colorCode.equals("")){
                                    MyUtils.lastcolorcode = lipcolorSet.get(item).colorCode;
                                    makeupView.applyItem(lipcolorSet.get(item));
                                }else{
                                    makeupView.applyItem(lipcolorSet.get(item));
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

            // Shown only if every row above was set up without an exception; otherwise the outer
            // catch logs the error and nothing appears.
            dialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Show cosplay dialog
     */
    public void showCosplayDialog() {
        // The rows show the cosplay and hair deco bitmaps. Each button closes the dialog and calls
        // enterEditor(10, 1 to 4), or (4, -1) for hair.
        try {
            final Dialog dlog = new Dialog(this, R.style.dialog_style);
            dlog.setContentView(R.layout.cosplay_details_dialog);
            dlog.setCanceledOnTouchOutside(true);

            ImageView imgPhoto = (ImageView) dlog.findViewById(R.id.ivThumb);
            imgPhoto.setImageBitmap(photoBitmap);

            ImageButton btClose = (ImageButton) dlog.findViewById(R.id.btClose);
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                }
            });

            ImageView ivCosEyes = (ImageView) dlog.findViewById(R.id.ivCosEyes);
            ivCosEyes.setImageBitmap(makeupView.cosplayDeco.getFirstItemBitmap());
            Button btCosEyes = (Button) dlog.findViewById(R.id.btCosEyes);
            btCosEyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    enterEditor(10, 1);
                }
            });
            ImageView ivCosLips = (ImageView) dlog.findViewById(R.id.ivCosLips);
            ivCosLips.setImageBitmap(makeupView.cosplayDeco.getSecondItemBitmap());
            Button btCosLips = (Button) dlog.findViewById(R.id.btCosLips);
            btCosLips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    enterEditor(10, 2);
                }
            });
            ImageView ivCosDaw = (ImageView) dlog.findViewById(R.id.ivCosDaw);
            ivCosDaw.setImageBitmap(makeupView.cosplayDeco.getThirdItemBitmap());
            Button btCosDaw = (Button) dlog.findViewById(R.id.btCosDaw);
            btCosDaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    enterEditor(10, 3);
                }
            });

            ImageView ivCosHair = (ImageView) dlog.findViewById(R.id.ivCosHair);
            ivCosHair.setImageBitmap(makeupView.hairDeco.getHairBitmap());
            Button btCosHair = (Button) dlog.findViewById(R.id.btCosHair);
            btCosHair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    enterEditor(4, -1);
                }
            });

            ImageView ivCosHallo = (ImageView) dlog.findViewById(R.id.ivCosHallo);
            ivCosHallo.setImageBitmap(makeupView.cosplayDeco.getFourthItemBitmap());
            Button btCosHallo = (Button) dlog.findViewById(R.id.btCosHallo);
            btCosHallo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                    enterEditor(10, 4);
                }
            });
            dlog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show error dialog
     *
     * @param errorMsg message to display
     */
    public void showErrorDialog(String errorMsg) {
        // Modal error dialog: neither outside touches nor back close it, only Re-Select (reload
        // the current selection) or Home (finish).
        final Dialog dlog = new Dialog(this, R.style.dialog_style);
        dlog.setContentView(R.layout.app_dialog);
        dlog.setCanceledOnTouchOutside(false); // Disable outside touch
        dlog.setCancelable(false);

        TextView tvTitle = (TextView) dlog.findViewById(R.id.tvTitle);
        tvTitle.setText(AppUtil.getStringRS(R.string.app_header));
        ImageView imgAppLogo = (ImageView) dlog.findViewById(R.id.ivIcon);
        imgAppLogo.setImageResource(R.drawable.app_icon);

        TextView tvMessage = (TextView) dlog.findViewById(R.id.tvMessage);
        tvMessage.setText(errorMsg);

        Button btClose = (Button) dlog.findViewById(R.id.btClose);
        btClose.setVisibility(View.GONE);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });

        Button btOK = (Button) dlog.findViewById(R.id.btOK);
        btOK.setText("Re-Select");
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
                // Re-Select passes request code 5001 to loadSelectedImage to start picking again.
                loadSelectedImage(requestSelectPhoto);
            }
        });

        Button btNo = (Button) dlog.findViewById(R.id.btNo);
        btNo.setText("Home");
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
                finish();
            }
        });

        Button btCancel = (Button) dlog.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.GONE);

        dlog.show();
    }

    /**
     * Show save dialog
     */
    public void showSaveDialog() {
        // Yes saves with action 2; No finishes and ends the process; Close and Cancel only
        // dismiss. Back still dismisses, because only outside touches are disabled.
        final Dialog dlog = new Dialog(this, R.style.dialog_style);
        dlog.setContentView(R.layout.app_dialog);
        dlog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) dlog.findViewById(R.id.tvTitle);
        tvTitle.setText("Save change?");
        ImageView imgAppLogo = (ImageView) dlog.findViewById(R.id.ivIcon);
        imgAppLogo.setImageResource(R.drawable.icon_save);

        TextView tvMessage = (TextView) dlog.findViewById(R.id.tvMessage);
        tvMessage.setText(" Do you want to save the changes? ");

        Button btClose = (Button) dlog.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });

        Button btOK = (Button) dlog.findViewById(R.id.btOK);
        btOK.setText("Yes");
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
                util.setfilter = true;
                savePhoto(2);
            }
        });

        Button btNo = (Button) dlog.findViewById(R.id.btNo);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
                util.setfilter = true;
                finish();
                // Ends the app's whole process right after finishing this screen.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        Button btCancel = (Button) dlog.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });
        // Show dialog
        dlog.show();
    }

    /**
     * Saves the edited photo on a worker thread, then on the UI thread has it indexed and acts by
     * action: 0 shows the saved dialog, 1 opens the share chooser, 2 shows a toast, opens
     * ShareActivity and finishes. Any other value saves with no follow-up.
     */
    public void savePhoto(final int action) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# procSaveSharePhoto... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MakeupStudio.this.showStatus("Loading");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return saveInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                onSaveFinished(success);
            }

            protected Boolean saveInBackground(Void... params) {
                Boolean success = false;
                try {

                    if (lastTag == null) {
                        // The pattern puts the ".png" extension inside quotes so the formatter
                        // copies it literally, giving names like "IFace_" plus twelve digits plus
                        // ".png". The "HH" field is a 24-hour clock, so a morning and an evening
                        // save in the same minute and second get different names.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss'.png'");
                        // The twelve digits are two each for year, month, day, hour, minute and
                        // second.
                        lastTag = "IFace_" + sdf.format(new Date());
                    }
                    // appFolderPath is concatenated directly with the name, so it is expected to
                    // end with a separator.
                    lastFilePath = AppMain.appFolderPath + lastTag;
                    storeFile = lastFilePath;

                    // Effects are baked into the bitmap before it is written.
                    // renderFaceCircle(true) then refreshes the thumbnail without baking them
                    // again.
                    makeupView.applyEffectsToBitmap();
                    BitmapHelper.saveBitmapPNG(makeupView.bitmap, lastFilePath);
                    renderFaceCircle(true);

                    Helpers.nativeGetPhoto(makeupView.bitmap, 1);

                    success = true;

                } catch (Exception ex) {
                    ex.printStackTrace();
                    success = false;
                }
                return success;
            }

            protected void onSaveFinished(Boolean success) {
                super.onPostExecute(success);
                MakeupStudio.this.dismissLoading(null);

                // A failed save only closes the loading dialog: no message is shown and applied
                // stays set.
                if (success) {
                    // Save to Media library
                    saveImageToGallery(lastFilePath, false);
                    applied = false;
                    makeupView.invalidate();
                    if (action == 0) {
                        showSavedDialog();
                    } else if (action == 1) {
                        SysHelper.sharePhotoChooser(instance, lastFilePath);
                    } else if (action == 2) {
                        Toast.makeText(instance, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getApplicationContext(), ShareActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }

        }.execute();
    }

    /**
     * Show image saved dialog
     */
    public void showSavedDialog() {
        // Fills the save screen with the folder and file name, shows adLayout behind the dialog,
        // then shows a dialog with the face thumbnail and a Done button.
        try {
            TextView tvFile = (TextView) findViewById(R.id.tvSvFile);
            TextView tvFolder = (TextView) findViewById(R.id.tvSvFolder);
            tvFolder.setText("Saved in: " + AppMain.appFolderPath);
            tvFile.setText("File: " + lastTag);

            adLayout.setVisibility(View.VISIBLE);

            final Dialog dlog = new Dialog(this, R.style.dialog_style);
            dlog.setContentView(R.layout.app_dialog_ads);

            ImageView imgLogo = (ImageView) dlog.findViewById(R.id.ivLogo);
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo.setImageBitmap(photoBitmap);

            TextView tvMessage = (TextView) dlog.findViewById(R.id.tvMessage);
            tvMessage.setText("Your photo was saved.");

            Button btAct1 = (Button) dlog.findViewById(R.id.btAct1);
            btAct1.setText("Done");
            btAct1.setVisibility(View.VISIBLE);
            btAct1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog.dismiss();
                }
            });
            // Show dialog
            dlog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new, filtered bitmap rotated by angle degrees. createBitmap sizes the result to
     * the rotated bounds, so a 400x300 source at 90 degrees gives 300x400.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Decodes the photo on a worker thread within 1200x1500, hands it to native code, then on the
     * UI thread shows it and starts face detection. A failed decode finishes the activity.
     */
    public void loadImage(final String path, final Uri uri) {


        Log.e("MakeupStudio", "# String path  fileURI = " + path);
        Log.e("MakeupStudio", "# Uri path  fileURI = " + uri);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // An "EXTERNAL" path clears the static externalSource before the loading dialog
                // opens.
                if (path != null && path.equals("EXTERNAL")) {
                    externalSource = false;
                }
                MakeupStudio.this.showStatus("Loading...  ");
            }

            @Override
            protected Bitmap doInBackground(Void params[]) {
                return decodeInBackground(params);
            }

            @Override
            protected void onPostExecute(Bitmap bmpPhoto) {
                onLoadFinished(bmpPhoto);
            }

            protected Bitmap decodeInBackground(Void... params) {
                Bitmap bmpPhoto = null;
                try {

                    // When a Uri is given, the bitmap is decoded from MyUtils.selected_uri_path
                    // and not from the uri argument itself; the uri is used further down only to
                    // resolve contentpath.
                    if(uri != null)
                    {
                        bmpPhoto = BitmapHelper.decodeBitmapFromURI(MyUtils.selected_uri_path, 1200, 1500);
                    }
                    else{
                        bmpPhoto = BitmapHelper.decodeBitmapFromFile(path, 1200, 1500);
                    }

                    // A null decode throws here and is caught below, which makes the task's result
                    // null.
                    MyUtils.bitmapWidth = bmpPhoto.getWidth();
                    Log.e("decode width::",""+bmpPhoto.getWidth());


                    String contentpath = null;

                    if (uri != null) {
                        contentpath = UriToUrl.get(instance, uri);
                    } else {
                        contentpath = path;
                    }

                    if (bmpPhoto != null) {
                        try {
                            Log.e("Main ma j error nathi","ha");
                            // Runs on the worker thread, before the view receives the bitmap on
                            // the UI thread.
                            Helpers.nativeInitPhoto(bmpPhoto);
                            Log.e("Main ma j error nathi","ha");

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Main ma j error 6",""+e.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    bmpPhoto = null;
                    ex.printStackTrace();
                }
                return bmpPhoto;
            }

            protected void onLoadFinished(Bitmap bmpPhoto) {
                super.onPostExecute(bmpPhoto);
                MakeupStudio.this.dismissLoading(null);

                // Load picture
                if (bmpPhoto != null) {
                    // Non-gold builds show the decoded size as a message.
                    if (!AppMain.isGold()) {
                        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.showMsg(String.format("Image W=%d, H=%d",
                                bmpPhoto.getWidth(), bmpPhoto.getHeight()));
                    }
                    // Show photo
                    makeupView.setPhotoBitmap2(bmpPhoto);

                    // The photo has to be handed to the view before landmarks are set, since
                    // detectFaceLandmarks follows the bitmap change.
                    detectFaceLandmarks();
                } else {
                       Log.e("Error in m9206a:", "" + bmpPhoto);
                    finish();
                }
            }

        }.execute();
    }

    /*
     * Beauty functions ====================================
     */

    /**
     * Prepare for item
     */
    public void initBeautyBar(final int itemId, final int landmarkId) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarBeauty... ");

        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("value of i2:", "" + landmarkId);

        // Clears groupSkin and rebuilds items on the worker thread; only landmarkId 3 adds skin
        // colors. On the UI thread it fills the bar, turns the effect off and sets the slider from
        // the landmark point.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MakeupStudio.this.showStatus("Loading");

                groupSkin.removeAllViews();
                barLayout.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return prepareItemsInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                onItemsReady(success);
            }

            protected Boolean prepareItemsInBackground(Void... params) {
                Log.e("doinbackground m9208a::","");
                // Clear item thumbnail
                for (int i = 0; i < items.size(); i++) {
                    try {
                        MakeupItem item = items.get(i);

                        if (item.thumbnail != null) {
                            item.thumbnail.recycle();
                        }
                        item.thumbnail = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();

                switch (landmarkId) {
                    case 1:
                    case 2:
                        break;

                    case 4:
                    case 5:
                        break;

                    case 6:

                        break;

                    case 3:
                        // Append color items
                        for (int n = 0; n < Helpers.skinColors.length; n++) {
                            MakeupItem item = new MakeupItem(MakeupStudio.this);
                            item.index = n;
                            item.type = "Color";
                            item.colorValue = Helpers.skinColors[n];
                            item.thumbnail = null;
                            items.add(item);
                        }
                        break;
                }

                return true;
            }

            protected void onItemsReady(Boolean success) {
                super.onPostExecute(success);
                MakeupStudio.this.dismissLoading(null);

                // Read before the bar is built; its x becomes the slider value in the switch
                // below.
                Point point = makeupView.getLandmarkPoint(landmarkId);

                // Update bar
                if (items.size() > 0) {
                    Log.e("onpost m9208a::","");

                    addItemsToBar(itemId, landmarkId, 0);
                    barLayout.setVisibility(View.VISIBLE);
                } else {
                    barLayout.setVisibility(View.GONE);
                }

                makeupView.setEffectEnabled(false);
                applyButton.setVisibility(View.GONE);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");

                // The sub-bar is shown without OK and Cancel; the beauty sub-modes rely on the
                // slider and the apply toggle instead.
                selectedItem.setVisibility(View.VISIBLE);

                // Hide current option bars
                ViewGroup gr = (ViewGroup) titleText.getTag();
                if (gr != null) {
                    gr.setVisibility(View.GONE);
                }

                subOkButton.setVisibility(View.GONE);
                subCancelButton.setVisibility(View.GONE);

                // Set default value
                switch (landmarkId) {
                    case 5:
                        break;

                    case 6:
                        // Sub-mode 6 only shows the slider at the point's value without applying
                        // it.
                        rightBar.setVisibility(View.VISIBLE);
                        verticalSeekBar.setNewProgress(point.x);
                        break;

                    default:
                        // Set current percent
                        verticalSeekBar.setNewProgress(point.x);
                        rightBar.setVisibility(View.VISIBLE);
                        if (point.x > 0) {
                            makeupView.setEffectValue(1, point.x);
                        }
                        break;
                }
            }

        }.execute();
    }

    /**
     * Category 1 lists eyebrow images, with the first thumbnail at scale 1 and the rest at 4;
     * category 2 makes brow color swatches; category 3 adds nothing. The point's y selects the
     * preselected cell and its x sets the slider.
     */
    public void initBrowBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarBrow... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadBrowItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showBrowResult(o);
            }

            protected Boolean loadBrowItems(Void... params) {
                // Default scale for the thumbnails; category 1 raises it to 4.
                int thumbSize = 2;
                // the index only advances once the item was released
                int i = 0;
                while (i < items.size()) {
                    try {
                        MakeupItem tItem = items.get(i);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();

                List<String> tFiles = new ArrayList<String>();
                if (category == 1) {
                    ResMgr.getFolderFiles("eyes_eyebrow", tFiles);
                    thumbSize = 4;
                } else if (category == 2) {
                    for (int ci = 0; ci < Helpers.browColors.length; ci++) {
                        MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                        tmpItem.index = ci;
                        tmpItem.type = "Color";
                        tmpItem.colorValue = Helpers.browColors[ci];
                        tmpItem.thumbnail = null;
                        items.add(tmpItem);
                    }
                }

                for (int fi = 0; fi < tFiles.size(); fi++) {
                    String tmpPath = tFiles.get(fi);
                    MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                    tmpItem.index = fi;
                    tmpItem.imagePath = tmpPath;
                    // The first file is decoded at scale 1 and the rest at thumbSize.
                    tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, fi == 0 ? 1 : thumbSize);
                    // The type is the file's base name: "eyes_eyebrow/brow01.png" gives "brow01".
                    // A name without a dot, or one that starts with a dot, is kept whole.
                    tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 1);
                    int tinx = tmpPath.lastIndexOf('.');
                    if (tinx > 0) {
                        tmpItem.type = tmpPath.substring(0, tinx);
                    } else {
                        tmpItem.type = tmpPath;
                    }
                    items.add(tmpItem);
                }
                return true;
            }

            protected void showBrowResult(Boolean o) {
                super.onPostExecute(o);
                dismissLoading(null);

                Point pt = makeupView.getLandmarkPoint(category);
                if (items.size() > 0) {
                    addItemsToBar(barIndex, category, pt.y);
                    barLayout.setVisibility(View.VISIBLE);
                } else {
                    barLayout.setVisibility(View.GONE);
                }
                rightBar.setVisibility(View.VISIBLE);
                verticalSeekBar.setNewProgress(pt.x);
                makeupView.setEffectEnabled(false);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");
                applyButton.setVisibility(View.VISIBLE);
                // Category 3 has no items to fine-tune, so the apply toggle is hidden.
                if (category == 3) {
                    applyButton.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * Loads no items. After the dialog closes, it sets the slider from the landmark point and
     * turns the effect on with the ON tag.
     */
    public void initHairBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarHair... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
               showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadHairItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showHairResult(o);
            }

            protected Boolean loadHairItems(Void... params) {
                return true;
            }

            protected void showHairResult(Boolean o) {
                super.onPostExecute(o);
                dismissLoading(null);

                Point pt = makeupView.getLandmarkPoint(category);
                verticalSeekBar.setNewProgress(pt.x);

                makeupView.setEffectEnabled(true);
                applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
                applyButton.setTag("ON");
            }
        }.execute();
    }

    /**
     * Categories 1 to 4 list the cosplay folders, with thumbnails at scale 1 for the first file
     * and 8 for the rest, or 4 for lips. The bar is always filled and shown with OK and Cancel,
     * even when no file was listed.
     */
    public void initCospBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarCosp... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadCospItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showCospResult(o);
            }

            protected Boolean loadCospItems(Void... params) {
                int thumbSize = 8;
                int ri = 0;
                while (ri < items.size()) {
                    try {
                        MakeupItem tItem = items.get(ri);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        ri++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();
                List<String> tFiles = new ArrayList<String>();
                if (category == 1) {
                    ResMgr.getFolderFiles("cosplay_eyes", tFiles);
                } else if (category == 2) {
                    ResMgr.getFolderFiles("cosplay_lips", tFiles);
                    thumbSize = 4;
                } else if (category == 3) {
                    ResMgr.getFolderFiles("cosplay_draw", tFiles);
                }
                else if (category == 4) {
                    ResMgr.getFolderFiles("cosplay_hallo",tFiles);
                } else {
                    thumbSize = 2;
                }

                for (int i = 0; i < tFiles.size(); i++) {
                    String tmpPath = tFiles.get(i);
                    MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                    tmpItem.index = i;
                    tmpItem.imagePath = tmpPath;
                    tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, i == 0 ? 1 : thumbSize);

                    // Drops the slash and the three characters after it: "dir/xx_Mask.png" gives
                    // "Mask.png" and then "Mask". A path without a slash loses its first three
                    // characters.
                    tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 4);
                    int tinx = tmpPath.lastIndexOf('.');
                    if (tinx > 0) {
                        tmpPath = tmpPath.substring(0, tinx);
                    }
                    tmpItem.type = tmpPath;
                    items.add(tmpItem);

                }

                return true;
            }

            protected void showCospResult(Boolean o) {
                super.onPostExecute(o);
                dismissLoading(null);

                Point pt = makeupView.getLandmarkPoint(category);
                addItemsToBar(barIndex, category, pt.y);
                barLayout.setVisibility(View.VISIBLE);
                selectedItem.setVisibility(View.VISIBLE);
                subOkButton.setVisibility(View.VISIBLE);
                subCancelButton.setVisibility(View.VISIBLE);
                verticalSeekBar.setNewProgress(pt.x);
                makeupView.setEffectEnabled(true);
            }
        }.execute();
    }

    /**
     * Category 2 lists the skin filters and category 3 the scene filters. Any other category keeps
     * the title "Beauty Filters" and an empty, hidden bar. No cell starts selected, because -1 is
     * passed.
     */
    public void initFilterBar(final int barIndex, final int category) {
        Log.e("MakeupStudio", "# doInitBarFilter... ");
        new AsyncTask<Void, Void, Boolean>() {
            String title = "Beauty Filters";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
               showStatus("Loading");
                groupSkin.removeAllViews();
                barLayout.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadFilterItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showFilterResult(o);
            }

            protected Boolean loadFilterItems(Void... params) {
                int ri = 0;
                while (ri < items.size()) {
                    try {
                        MakeupItem tItem = items.get(ri);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        ri++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();


                List<String> tFiles = new ArrayList<String>();
                if (category == 2) {
                    // title is written in doInBackground and read in onPostExecute; AsyncTask
                    // orders the two, so the UI thread sees the new value.
                    title = "Skin Filters";
                    ResMgr.getFolderFiles("ic_beauty_cyrivel", tFiles);
                } else if (category == 3) {
                    title = "Scene Filters";
                    ResMgr.getFolderFiles("ic_beauty_curves", tFiles);
                }

                for (int i = 0; i < tFiles.size(); i++) {
                    String tmpPath = tFiles.get(i);
                    MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                    tmpItem.index = i;
                    tmpItem.imagePath = tmpPath;
                    // Every thumbnail is decoded at full size (scale 1).
                    tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, 1);
                    tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 4);
                    int tinx = tmpPath.lastIndexOf('.');
                    if (tinx > 0) {
                        tmpPath = tmpPath.substring(0, tinx);
                    }
                    tmpItem.type = tmpPath;
                    items.add(tmpItem);
                }
                return true;
            }

            protected void showFilterResult(Boolean o) {
                super.onPostExecute(o);
                dismissLoading(null);

                Point pt = makeupView.getLandmarkPoint(category);
                if (items.size() > 0) {
                    addItemsToBar(barIndex, category, -1);
                    barLayout.setVisibility(View.VISIBLE);
                } else {
                    barLayout.setVisibility(View.GONE);
                }
                titleText.setText(title);

                rightBar.setVisibility(View.VISIBLE);
                verticalSeekBar.setNewProgress(pt.x);
                selectedItem.setVisibility(View.VISIBLE);
            }
        }.execute();

    }

    /**
     * The category picks the eye folder: 1 eyeline, 2 eyelash, 3 eyelid, 4 shadow, 5 eyeball. The
     * result hides the horizontal seekBar and resets the apply toggle to OFF.
     */
    public void initEyesBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarEyes... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
                barLayout.setVisibility(View.GONE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadEyesItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showEyesResult(o);
            }

            protected Boolean loadEyesItems(Void... params) {
                int ri = 0;
                while (ri < items.size()) {
                    try {
                        MakeupItem tItem = items.get(ri);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        ri++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();


                List<String> tFiles = new ArrayList<String>();

                if (category == 1) {
                    ResMgr.getFolderFiles("eyes_eyeline", tFiles);
                } else if (category == 3) {
                    ResMgr.getFolderFiles("eyes_eyedlid", tFiles);
                } else if (category == 2) {
                    ResMgr.getFolderFiles("eyes_eyelash", tFiles);
                } else if (category == 4) {
                    ResMgr.getFolderFiles("eyes_shadow", tFiles);
                }
                else if(category == 5)
                {
                    ResMgr.getFolderFiles("eyes_eyeball", tFiles);
                }

                for (int i = 0; i < tFiles.size(); i++) {
                    String tmpPath = tFiles.get(i);
                    MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                    tmpItem.index = i;
                    tmpItem.imagePath = tmpPath;
                    // the category doubles as the thumbnail scale here
                    tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, i == 0 ? 1 : category);
                    tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 1);
                    int tinx = tmpPath.lastIndexOf('.');
                    if (tinx > 0) {
                        tmpPath = tmpPath.substring(0, tinx);
                    }
                    tmpItem.type = tmpPath;
                    items.add(tmpItem);
                }
                return true;
            }

            protected void showEyesResult(Boolean o) {
                super.onPostExecute(o);
                dismissLoading(null);

                Point pt = makeupView.getLandmarkPoint(category);
                if (items.size() > 0) {
                    addItemsToBar(barIndex, category, pt.y);
                    barLayout.setVisibility(View.VISIBLE);
                } else {
                    barLayout.setVisibility(View.GONE);
                }

                // The eye tools use only the vertical slider, so the horizontal one is hidden.
                seekBar.setVisibility(View.GONE);
                rightBar.setVisibility(View.VISIBLE);
                verticalSeekBar.setNewProgress(pt.x);
                selectedItem.setVisibility(View.VISIBLE);

                makeupView.setEffectEnabled(false);
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");
            }
        }.execute();
    }

    /**
     * Category 1 makes lipstick swatches and category 3 loads the face_blusher images. With no
     * items, the bar keeps whatever visibility it had.
     */
    public void initLipsBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarLips... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadLipsItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showLipsResult(o);
            }

            protected Boolean loadLipsItems(Void... params) {
                int ri = 0;
                while (ri < items.size()) {
                    try {
                        MakeupItem tItem = items.get(ri);
                        if (tItem.thumbnail != null) {
                            tItem.thumbnail.recycle();
                        }
                        tItem.thumbnail = null;
                        ri++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.clear();

                if (category == 1) {
                    for (int i = 0; i < Helpers.lipstickColors.length; i++) {
                        MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                        tmpItem.index = i;
                        tmpItem.type = "Color";
                        tmpItem.colorValue = Helpers.lipstickColors[i];
                        tmpItem.thumbnail = null;
                        items.add(tmpItem);
                    }
                } else if (category == 3) {
                    List<String> tFiles = new ArrayList<String>();
                    ResMgr.getFolderFiles("face_blusher", tFiles);

                    for (int i = 0; i < tFiles.size(); i++) {
                        String tmpPath = tFiles.get(i);
                        MakeupItem tmpItem = new MakeupItem(MakeupStudio.this);
                        tmpItem.index = i;
                        tmpItem.imagePath = tmpPath;
                        // The first blusher file is decoded at scale 1 and the rest at 4.
                        tmpItem.thumbnail = ResMgr.getBitmapPath(tmpPath, (i == 0) ? 1 : 4);
                        tmpPath = tmpPath.substring(tmpPath.lastIndexOf('/') + 1);
                        int tinx = tmpPath.lastIndexOf('.');
                        if (tinx > 0) {
                            tmpPath = tmpPath.substring(0, tinx);
                        }
                        tmpItem.type = tmpPath;
                        items.add(tmpItem);
                    }
                }

                return true;
            }

            protected void showLipsResult(Boolean o) {
                super.onPostExecute(o);
                dismissLoading(null);

                Point pt = makeupView.getLandmarkPoint(category);
                if (items.size() > 0) {
                    addItemsToBar(barIndex, category, pt.y);
                    barLayout.setVisibility(View.VISIBLE);
                }

                rightBar.setVisibility(View.VISIBLE);
                verticalSeekBar.setNewProgress(pt.x);

                makeupView.setEffectEnabled(false);

                applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
                applyButton.setTag("OFF");
                applyButton.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

    /**
     * Jewel loads no items. The loading status is cleared, the landmark is queried (its result is
     * not used), and the items bar and the sub-bar with its apply and cancel buttons are shown.
     */
    public void initJewelBar(final int barIndex, final int category) {
        jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarJewel... ");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showStatus("Loading");
                groupSkin.removeAllViews();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadJewelItems(params);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                showJewelResult(o);
            }

            protected Boolean loadJewelItems(Void... params) {
                return true;
            }

            protected void showJewelResult(Boolean o) {
                super.onPostExecute(o);
                dismissLoading(null);

                makeupView.getLandmarkPoint(category);
                barLayout.setVisibility(View.VISIBLE);
                selectedItem.setVisibility(View.VISIBLE);
                subOkButton.setVisibility(View.VISIBLE);
                subCancelButton.setVisibility(View.VISIBLE);
            }
        }.execute();
    }

			

    /**
     * Builds one clickable cell per item into groupSkin. Item types 15 and 16 get 60dp cells with
     * 40dp icons and a label, type 5 with sub-type 5 gets 56dp cells with 50dp icons, all others
     * 52dp cells with 48dp icons. The bar's tag holds the selected cell; selectedIndex preselects
     * one, and -1 or an out-of-range index selects none.
     */
    public void addItemsToBar(int itemType, int subType, int selectedIndex){
    	try{
 		List<MakeupItem> itemList = items;
		ViewGroup bar = groupSkin;
		int space = AppUtil.dp2Px(5f);
		boolean expanded = false;
		// Expanded cells use the item-state background and become itemsel when selected; the
		// others switch between itembar off and on.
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
		// One params object is shared by every cell, each with a 5dp left gap.
		itemParams.setMargins(AppUtil.dp2Px(5f), 0, 0, 0);
		for (int i = 0; i < itemList.size(); i++) {
			// Final copies let each cell's listener keep its own item and view.
			final MakeupItem tag = itemList.get(i);
			final LinearLayout v = new LinearLayout(instance);
			v.setOrientation(LinearLayout.VERTICAL);
			v.setGravity(Gravity.CENTER);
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
					hideAllOptions();
					try {
						// A tap on the selected cell returns early without reapplying. Otherwise
						// the old cell reverts, the new cell is marked and its item applied.
						ViewGroup lastSelected = (ViewGroup) bar.getTag();
						if (lastSelected != null) {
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
						makeupView.applyItem(tag);
					} catch (Exception ex) {
						ex.printStackTrace();
						Log.e("error in click:m9228a", "");
					}
				}
			});
			// A preselected cell is marked and stored in the tag, so the first tap on another cell
			// can restore it.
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
			// A thumbnail takes precedence. Otherwise a "Color" item gets a circle tinted with its
			// color (the hair circle for item type 4); other items show an empty image.
			if (tag.thumbnail != null) {
				img.setImageBitmap(tag.thumbnail);
			// color swatch
			} else if (tag.type.equals("Color")) {
				if (itemType == 3) {
					img.setImageResource(R.drawable.ic_circle_white);
					// Multiplying a white circle by the color leaves the color itself, plus 1 on
					// the blue channel.
					img.setColorFilter(new LightingColorFilter(tag.colorValue, 1));
				} else if (itemType == 4) {
					img.setImageResource(R.drawable.ic_circle_hair);
					img.setColorFilter(new LightingColorFilter(tag.colorValue, 1));
				} else {
					img.setImageResource(R.drawable.ic_circle_white);
					img.setColorFilter(new LightingColorFilter(tag.colorValue, 1));
				}
			}
			// The cell's tag is its image view; the bar's tag tracks the selection.
			v.setTag(img);
			v.addView(img);
			if (showLabel != null) {
				LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView label = new TextView(instance);
				label.setLayoutParams(labelParams);
				label.setMaxLines(1);
				label.setTextColor(grayColor);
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

    
    /**
     * True when the current mode's feature is locked: the cosplay lock for mode 2, the makeup lock
     * for mode 1. Any other mode gives false.
     */
    public boolean isFeatureLocked()
    {
        return ((studioMode == 2) && (AppShare.isFeaLock(AppShare.TYPE_COSPLAY)) || (((studioMode == 1) && (AppShare.isFeaLock(AppShare.TYPE_MAKEUP)))));
    }

    

    /**
     * Records the share for the current mode (cosplay for 2, makeup otherwise) and removes the
     * background of every lock overlay.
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

    
	/**
	 * Copies a box around landmarks 68 and 69 (indices 136 to 139) of the photo into the given
	 * bitmap, scaled to fill it. SRC_IN keeps only pixels where the target already has alpha.
	 */
	public void drawFaceRegion(Bitmap bitmap){
		try{
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			// this mode will draw inside bitmap
			paint.setStyle(Paint.Style.FILL);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			
			// crop the area spanned by landmark points 68 and 69, widened by margins
			int rectLen1 = (int)(faceLandmarks[136 + 2] - faceLandmarks[136]);
			int rectHeight1 = (int)(faceLandmarks[137 + 2] - faceLandmarks[137]);
			// The box is widened by an eighth of its width on each side, raised a quarter of its
			// height at the top and extended an eighth at the bottom. Points (100,100) and
			// (180,260) give 90,60 to 190,280.
			int rectX1 = (int)(faceLandmarks[136]) - 1 * rectLen1 /8  ;
			int rectY1 = (int)(faceLandmarks[136 + 1]) - 1 * rectHeight1/4;
			int rectX2 = 1 * rectLen1 /8 + (int)(faceLandmarks[136 + 2]);
			int rectY2 = 1 * rectHeight1/8 + (int)(faceLandmarks[136 + 3]);
			
			// Clamped to the photo's bounds so the source rectangle stays inside the bitmap.
			Rect   faceBigBmp = new Rect( Math.max(rectX1,0),Math.max(rectY1,0),
					Math.min(rectX2, makeupView.bitmap.getWidth()),  Math.min(rectY2, makeupView.bitmap.getHeight()));
			
			canvas.drawBitmap(makeupView.bitmap,faceBigBmp , new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
		} catch(Exception ex){
			ex.printStackTrace();
		}

	}

    

 	/**
 	 * Loads the main look or cover bar on a worker thread into the task's own list. Item type 0
 	 * lists the makeup or cosplay look folder by studioMode, 2 the cover folder, other types
 	 * nothing. On the UI thread it fills the deco bar, preloads a cosplay look in mode 2 and makes
 	 * decoBar the visible panel.
 	 */
 	public void setFirstFilter(final int itemType) {
		jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "# doInitBarSubMain... ");
		
		// doInitBarSubMain
		new AsyncTask<Void, Void, Boolean>() {
			// The task's own list, separate from the items field, so loading this bar leaves the
			// groupSkin items untouched.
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
						// barType is 1 after this if/else in every branch, so each thumbnail is
						// decoded at 1 and each name is cut four characters past the last slash.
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
						
						key = key.substring((barType == 2 ? 1 : 4)
								+ key.lastIndexOf('/'));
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

				
				return Boolean.valueOf(true);
			}

			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissLoading(null);
				// selectedIndex is the item type itself, so type 0 preselects the first cell and
				// type 2 the third.
				addDecoItems(itemType, this.items, itemType);
				itemsBar = (ViewGroup) findViewById(R.id.vEtItemsBar);
				if (itemType == 0) {
					if (studioMode != 1) {
						// In cosplay mode the first look bar also loads this look file at once.
						makeupView.loadCosplayItem(itemType,
								"youlook_cosplay/Carnival.yol");
					}
					if (studioMode == 1){
						externalSource = false;
					} else{
						cosplayFirstLoad = false;
					} 
				}
				activePanel = itemsBar;
				if (decoBar==null){
					decoBar = (ViewGroup) findViewById(R.id.vDecoBar);
				}				
				// decoBar is looked up on first use and then becomes the visible panel.
				activePanel = decoBar;
				activePanel.setVisibility(View.VISIBLE);
			}

			protected void onPreExecute() {
				super.onPreExecute();
				// Type 0 marks the Looks tab active before the loading dialog opens.
				if (itemType == 0) {
					setActiveBar(baseBar);
					mainBarLayout.invalidate();
				}
				showStatus("Loading");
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
			// Cells are 50dp with 45dp icons, no label (showLabel is 0) and a 5dp left margin.
			// decoBox's tag tracks the selected cell.
			this.decoCellSize = AppUtil.dp2Px(50f);
			this.decoIconSize = AppUtil.dp2Px(45f);
			int showLabel = 0;
			ViewGroup decoBox = (ViewGroup) findViewById(R.id.vDecoBox);
			int size = this.decoCellSize;
			int iconPadding = AppUtil.dp2Px(2f);
			LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
					size, size);
			cellParams.setMargins(AppUtil.dp2Px(5f), 0, 0, 0);
			for (int i = 0; i < items.size(); i++) {
				final MakeupItem item = items.get(i);
				final LinearLayout v = new LinearLayout(instance);
				v.setOrientation(LinearLayout.VERTICAL);
				v.setGravity(Gravity.CENTER);
				v.setLayoutParams(cellParams);
				v.setClickable(true);
				v.setBackgroundResource(R.drawable.btn_item_state);
				
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hideAllOptions();
						try{
						 	// decoBox's tag tracks the selected cell. A repeat click on it returns
						 	// early, so the filter is not reapplied.
						 	ViewGroup lastSelected = (ViewGroup) decoBox.getTag();
							if (lastSelected != null) {
								if (lastSelected == v) {
									return;
								} else {
									lastSelected.setBackgroundResource(R.drawable.btn_item_state);
								}
							}
							decoBox.setTag(v);
							v.setBackgroundResource(R.drawable.btn_itemsel);
							// Applies the look or cover for this bar type after the selection has
							// moved.
							setFilterOnclick(type,item);						
						} catch(Exception ex ){
							ex.printStackTrace();
						}
					}
				});
				
				
				if (selectedIndex == i) {
					// A preselected cell is stored in the tag, so a tap on it returns early.
					decoBox.setTag(v);
					v.setBackgroundResource(R.drawable.btn_itemsel);
				}

				ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
						this.decoIconSize, this.decoIconSize);
				
				ImageView imageView = new ImageView(instance);
				imageView.setLayoutParams(params);
				if (type >= 0) {
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setPadding(0, iconPadding, 0, iconPadding);
					imageView.setImageBitmap(item.thumbnail);
				}
				
				v.addView(imageView);
				
				if (showLabel != 0) {
					LinearLayout.LayoutParams labelParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
					// A locked cell is wrapped in a RelativeLayout with the lock image stacked
					// over it at full size. The lock view is kept in lockIcons so
					// markFeatureShared can clear it.
					ViewGroup.LayoutParams lockWrapperParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					RelativeLayout localRelativeLayout = new RelativeLayout(instance);
					imageView.setLayoutParams(cellParams);
					ImageView lockView = new ImageView(instance);
					lockView.setBackgroundResource(R.drawable.bg_item_lock);
					lockIcons.add(lockView);
					
					localRelativeLayout.addView(v, lockWrapperParams);
					localRelativeLayout.addView(lockView, lockWrapperParams);
					decoBox.addView(localRelativeLayout);
				} else{
					decoBox.addView(v);
				}			
			}			
    }

 
    
    /**
     * Builds deco cells into vDecoBox exactly as addDecoItems does: 50dp cells with 45dp icons,
     * the same selection tag and the same lock overlay.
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
			this.decoCellSize = AppUtil.dp2Px(50f);
			this.decoIconSize = AppUtil.dp2Px(45f);
			int showLabel = 0;
			ViewGroup decoBox = (ViewGroup) findViewById(R.id.vDecoBox);
			int size = this.decoCellSize;
			int iconPadding = AppUtil.dp2Px(2f);
			LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
					size, size);
			cellParams.setMargins(AppUtil.dp2Px(5f), 0, 0, 0);
			for (int i = 0; i < items.size(); i++) {
				final MakeupItem item = items.get(i);
				final LinearLayout v = new LinearLayout(instance);
				v.setOrientation(LinearLayout.VERTICAL);
				v.setGravity(Gravity.CENTER);
				v.setLayoutParams(cellParams);
				v.setClickable(true);
				v.setBackgroundResource(R.drawable.btn_item_state);
				
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hideAllOptions();
						try{
						 	ViewGroup lastSelected = (ViewGroup) decoBox.getTag();
							if (lastSelected != null) {
								if (lastSelected == v) {
									return;
								} else {
									lastSelected.setBackgroundResource(R.drawable.btn_item_state);
								}
							}
							decoBox.setTag(v);
							v.setBackgroundResource(R.drawable.btn_itemsel);
							setFilterOnclick(type,item);						
						} catch(Exception ex ){
							ex.printStackTrace();
						}
					}
				});
				
				
				if (selectedIndex == i) {
					decoBox.setTag(v);
					v.setBackgroundResource(R.drawable.btn_itemsel);
				}

				ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
						this.decoIconSize, this.decoIconSize);
				
				ImageView imageView = new ImageView(instance);
				imageView.setLayoutParams(params);
				if (type >= 0) {
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setPadding(0, iconPadding, 0, iconPadding);
					imageView.setImageBitmap(item.thumbnail);
				}
				
				v.addView(imageView);
				
				if (showLabel != 0) {
					LinearLayout.LayoutParams labelParams= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
					ViewGroup.LayoutParams lockWrapperParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					RelativeLayout localRelativeLayout = new RelativeLayout(instance);
					imageView.setLayoutParams(cellParams);
					ImageView lockView = new ImageView(instance);
					lockView.setBackgroundResource(R.drawable.bg_item_lock);
					lockIcons.add(lockView);
					
					localRelativeLayout.addView(v, lockWrapperParams);
					localRelativeLayout.addView(lockView, lockWrapperParams);
					decoBox.addView(localRelativeLayout);
				} else{
					decoBox.addView(v);
				}			
			}			
    }

	/**
	 * Type 0 (looks): a locked item does nothing, index 0 resets the editor, makeup mode only
	 * logs, and cosplay mode loads youlook_cosplay/ plus the type plus ".yol". Type 2 (covers):
	 * index 0 clears the frame, other indices load the matching main_covers PNG at scale 1. Other
	 * types do nothing.
	 */
	public void setFilterOnclick(int type, MakeupItem item) {
		if (type == 0) {
			try {
				if (item.enabled && isFeatureLocked()) {
					Log.e("apply youlook makeup:", "f9571d");
				} else if (item.index == 0) {
					Log.e("apply youlook makeup:", "f9568a");
					makeupView.resetEditor();
					makeupView.invalidate();
				} else if (MakeupStudio.studioMode == 1) {
					Log.e("apply youlook makeup:", "f9577c");
				} else {
					makeupView.loadCosplayItem(item.index, "youlook_cosplay/" + item.type + ".yol");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (type == 2) {
			if (item.index == 0) {
				Log.e("setFrameCover::", "null");
				makeupView.setFrameCover(null);
			} else {
				Log.e("setFrameCover::", "not null");
				makeupView.setFrameCover(ResMgr.getBitmapPath("main_covers/" + item.type + ".png", 1));
			}
			makeupView.invalidate();
		}
	}

	/**
	 * Highlights the eye sub-button for options 1 to 5, records it in selectedItem's tag and loads
	 * that eye category's bar. Other values change nothing.
	 */
	public void selectEyeOption(int option) {
		if (option == 2) {
			try {
				ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyelash);
				v.setBackgroundResource(R.drawable.border_barsel);
				selectedItem.setTag(v);
				initEyesBar(2, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (option == 1) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyeline);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initEyesBar(2, 1);
		}
		else if (option == 3) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyedlid);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initEyesBar(2, 3);
		}
		else if (option == 4) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyeshadow);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initEyesBar(2, 4);
		}
		else if (option == 5) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtEyeball);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initEyesBar(2, 5);
		}
	}

	/**
	 * Option 1 highlights lipstick, sets its title and loads the swatches. Option 3 loads the
	 * blusher images without changing the highlight.
	 */
	public void selectLipOption(int option) {
		if (option == 1) {
			try {
				ViewGroup v = (ViewGroup) findViewById(R.id.vEtLipColor);
				v.setBackgroundResource(R.drawable.border_barsel);
				selectedItem.setTag(v);
				titleText.setText("Lipstick");
				initLipsBar(3, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (option == 3) {
			initLipsBar(3, 3);
		}
	}

	/**
	 * Options 1 to 3 highlight the matching cosplay sub-button before loading the bar; option 4
	 * only loads the bar.
	 */
	public void selectCospOption(int option) {
		if (option == 1) {
			try {
				ViewGroup v = (ViewGroup) findViewById(R.id.vEtCospEyes);
				v.setBackgroundResource(R.drawable.border_barsel);
				selectedItem.setTag(v);
				initCospBar(10, option);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (option == 2) {
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtCospLips);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initCospBar(10, option);
		}
		else if (option == 3) {			
			ViewGroup v = (ViewGroup) findViewById(R.id.vEtCospDraw);
			v.setBackgroundResource(R.drawable.border_barsel);
			selectedItem.setTag(v);
			initCospBar(10,option);
		}
		else if (option == 4) {			
			initCospBar(10,option);
		}
	}

	
	/**
	 * Hands the bitmap to native code and switches the view and the native editor to mode. It then
	 * opens that mode's panel and, depending on option, preselects a sub-option or loads the bar.
	 * titleText's tag is set to the opened panel, so hideAllOptions and OK and Cancel find it.
	 * Unknown modes only do the native switch.
	 */
	public void enterEditor(int mode, int option) {
		Log.e("value of i::", "" + mode);
		Log.e("value of i2::", "" + option);
		try {
			Helpers.nativeSetPhoto(makeupView.bitmap, 1);
			makeupView.enterEditMode(mode);
			NativeFunc.onStartEditor(mode);
			Log.e("start switch::", "" + mode);
			switch (mode) {
			case 1:				
				titleText.setText("Eyebrow");
				browBar.setVisibility(View.VISIBLE);
				titleText.setTag(browBar);
				// The brow bar slides in from the bottom over 600 ms.
				AnimLib.flyIn(browBar, 600L, AnimLib.Direction.BOTTOM);
				// featureFlags is indexed by editor id and holds 50 entries, so only ids below 50
				// can be recorded. The brow bar is built on the first entry into this editor, or
				// again whenever option is 1.
				if (!featureFlags[mode] || option == 1) {
					initBrowBar(1, 1);
				}
				featureFlags[mode] = true;
				return;
			case 2:
				titleText.setText("Eyes Makeup");
				eyeLayout.setVisibility(View.VISIBLE);
				titleText.setTag(eyeLayout);
				// An option of -1 opens the eye panel without picking an option. Any other value
				// preselects the matching eye tool (1 to 5).
				if (option != -1) {
					selectEyeOption(option);
				} else {
					featureFlags[mode] = true;
					if (!featureFlags[mode]) {
						initEyesBar(2, 2);
					}
					featureFlags[mode] = true;
				}
				return;
			case 3:
				titleText.setText("Lips Makeup");
				// Option 3 reuses this screen for blusher. It shows selectedItem and hides the
				// sub-bar's OK and Cancel buttons instead of the lip option group.
				if (option != 3) {
					lipsBar.setVisibility(View.VISIBLE);
					titleText.setTag(lipsBar);
				} else {
					selectedItem.setVisibility(View.VISIBLE);
					titleText.setText("Blusher Makeup");
					subOkButton.setVisibility(View.GONE);
					subCancelButton.setVisibility(View.GONE);
				}
				if (option != -1) {
					selectLipOption(option);
				} else {
					featureFlags[mode] = false;
					if (!featureFlags[mode]) {
						titleText.setText("Lipstick");
						// The flag is cleared just before the check, so option -1 starts
						// initLipsBar on every entry.
						initLipsBar(mode, 1);
					}
					featureFlags[mode] = true;
				}
				return;
			case 4:
				titleText.setText("Hair Salon");
				hairLayout.setVisibility(View.VISIBLE);
				titleText.setTag(hairLayout);
				// featureFlags[4] is cleared first, so initHairBar runs on every entry into the
				// hair editor.
				featureFlags[mode] = false;

				if (!featureFlags[mode]) {
					initHairBar(mode, 1);
				}
				return;
			case 5:
				titleText.setTag(jewelBar);
				if (option == -1) {
					titleText.setText("Jewelry Makeup");
					Log.e("Jewelry Makeup", "Jewelry Makeup");
				} else {
					// Any option other than -1 loads the jewelry bar; -1 only sets the title.
					initJewelBar(5, option);
				}
				return;
			case 10:
				titleText.setText("Photo Cosplay");
				cosplayBar.setVisibility(View.VISIBLE);
				titleText.setTag(cosplayBar);
				AnimLib.flyIn(cosplayBar, 600L, AnimLib.Direction.BOTTOM);
				// Option -1 opens the cosplay panel without preselecting anything.
				if (option != -1) {
					selectCospOption(option);
				}
				return;
			case 11:
				titleText.setText("Cosplay Effect");
				effectBar.setVisibility(View.VISIBLE);
				titleText.setTag(effectBar);
				AnimLib.flyIn(effectBar, 600L, AnimLib.Direction.BOTTOM);
				return;
			case 15:
				Log.e("Enter in case 15:", "");
				featureFlags[mode] = true;
				if (option != -1) {
					// Option -1 records the flag but loads no beauty bar.
					initBeautyBar(15, option);
				}
				return;
			case 16:
				Log.e("Enter in case 16:", "");
				titleText.setText("");
				// For filters, -1 shows the whole filter bar. A specific option opens that filter's
				// option panel directly.
				if (option == -1) {
					filterBar.setVisibility(View.VISIBLE);
					titleText.setTag(filterBar);
					AnimLib.flyIn(filterBar, 600L, AnimLib.Direction.BOTTOM);
				} else {
					selectedItem.setVisibility(View.VISIBLE);
					subOkButton.setVisibility(View.GONE);
					subCancelButton.setVisibility(View.GONE);
				}
				if (option != -1) {
					initFilterBar(16, option);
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

	
	/**
	 * Finishes an edit: applies or drops the option, ends the native editor with 1 or 0, copies
	 * native photo 1 back, clears groupSkin and redraws.
	 */
	public void endEditor(boolean apply) {
		try {
			makeupView.applyEffectOption(apply);
			NativeFunc.onEndEditor(apply ? 1 : 0);
			Helpers.nativeGetPhoto(makeupView.bitmap, 1);
			// Only a confirmed edit (apply true) marks the face as needing a re-render. A cancelled
			// edit leaves the flag unchanged.
			if (apply) {
				faceRenderPending = true;
			}
			groupSkin.removeAllViews();
			makeupView.invalidate();
			// Only requests a collection from the runtime.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void prepareEditor() {
	}

	/**
	 * Touches that no view consumed reach the activity and go to the view's effect handler before
	 * the default handling.
	 */
	public boolean onTouchEvent(MotionEvent motionEvent) {
		makeupView.onEffectTouch(motionEvent);
		return super.onTouchEvent(motionEvent);
	}

	/**
	 * Clears groupToolN and recycles the photo bitmap, setting the field to null so later code
	 * sees no bitmap. An exception before the recycle leaves the bitmap as it is.
	 */
	public void releaseBitmaps() {
		try {
			groupToolN.removeAllViews();
			if (makeupView.bitmap != null) {
				makeupView.bitmap.recycle();
				makeupView.bitmap = null;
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
		// Runs after the base onDestroy, once the activity is already being torn down.
		releaseBitmaps();
	}

	
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Requests a new interstitial on every resume and replaces adhandler.
	 */
	protected void onResume() {
		super.onResume();
		jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log.debug("MakeupStudio", "### onResume().....");
		String intrestialid = getResources().getString(R.string.int_id);
		adhandler = new AdRequestHandler(intrestialid, this, this);
		adhandler.requestInterstitial_handler(this);

	}

	
	/**
	 * Launches the platform crop intent from sourcePath to outputPath with file URIs and request
	 * code 5003. A device without a crop activity gets a toast.
	 */
	public void startCrop(String sourcePath, String outputPath) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(sourcePath)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("scale", true);
			Parcelable out = Uri.fromFile(new File(outputPath));
			// With return-data false the crop writes to the output URI instead of returning the
			// bitmap in the result.
			intent.putExtra("return-data", false);
			intent.putExtra("output", out);
			startActivityForResult(intent, requestCropPhoto);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(instance, "Whoops - your device doesn't support the crop photo!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Queries the content URI and reads the _data column of the first row. Without a cursor it
	 * falls back to the URI's path. An empty cursor or a missing column throws from the reads.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex("_data");
            String result = cursor.getString(index);
            cursor.close();
            return result;
        }
    }

	
	/**
	 * Select result: finishes on cancel and only logs the resolved path on success. Snap result:
	 * crops on success and finishes otherwise. File-path result: reads the FilePath extra on
	 * success.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MakeupStudio", "# onActivityResult");
		switch (requestCode) {
		case requestSelectPhoto:
			Log.e("enter in case::", "select photo");
			try {
				photoUri = data.getData();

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
		case requestSnapPhoto:
			// When the camera capture (5004) succeeds, cropping starts with the captured file as
			// input and cropPhotoPath as output. If the capture is cancelled, the studio closes.
			if (resultCode == RESULT_OK) {
				startCrop(snapPhotoPath, cropPhotoPath);
				break;
			} else {
				finish();
				break;
			}
		case requestFilePath:
			if (photoUri != null) {
				Log.e("Image Path main::", "" + BitmapHelper.getAbsolutePathFromUri(photoUri));
			}
			if (resultCode == Activity.RESULT_OK) {
				String filePath = (String) data.getExtras().get("FilePath");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears the highlighted option and hides the open tool bar before another tool opens. The
	 * bar stays in titleText's tag, where Apply and Cancel show it again.
	 */
	public void hideAllOptions() {
		// The highlighted sub-button returns to its normal background. The tag is not cleared, so
		// the same view is reset again on the next call.
		ViewGroup cur = (ViewGroup) selectedItem.getTag();
		if (cur != null)
			cur.setBackgroundResource(R.drawable.btn_item_state);
		ViewGroup bar = (ViewGroup) titleText.getTag();
		// a tab panel that expand() has just opened has width 0 and stays open
		if (bar != null && bar.getLayoutParams().width != 0)
			bar.setVisibility(View.GONE);
	}

	/**
	 * Lets outside code set the flag that decides whether the top-bar back button asks to save.
	 */
	public void markApplied(boolean value) {
		applied = value;
	}

	/**
	 * Shows the loading dialog; dismissLoading closes it. The layout has no text, so msg is not
	 * shown.
	 */
	public void showStatus(String msg) {
		// Created once and reused. setCancelable(false) means back cannot close it, so every
		// showStatus needs a matching dismissLoading.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.dialog_style);
			loadingDialog.setContentView(R.layout.loading_dialog);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	/**
	 * The argument is not used. Nothing happens when the dialog is absent or already hidden.
	 */
	public void dismissLoading(String strErrorMsg) {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the loading dialog two seconds later on the calling thread's looper, so it must be
	 * called from a looper thread such as the UI thread.
	 */
	public void dismissLoadingDelayed() {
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
	 * Looks up the tab and tool icons that setPressUnpress and subSetPressUnpress swap, plus
	 * seek_layout. It must run before either of those methods or any handler that uses
	 * seek_layout.
	 */
	public void findAllViewsById() {
			Look = (ImageView) findViewById(R.id.ivMbLooks);
			Mouth = (ImageView) findViewById(R.id.ivMbMouth);
			Face = (ImageView) findViewById(R.id.ivMbBeauty);
			Eye = (ImageView) findViewById(R.id.ivMbeye);
			Hair = (ImageView) findViewById(R.id.ivMbHair);
			Accessories = (ImageView) findViewById(R.id.ivMbAcce);
			// mouth......
			LipColor = (ImageView) findViewById(R.id.lipcolor);
			Teethwhite = (ImageView) findViewById(R.id.teethwhite);
			// face.....
			smoother = (ImageView) findViewById(R.id.imgsmoother);
			foundation = (ImageView) findViewById(R.id.imgfoundation);
			blush = (ImageView) findViewById(R.id.ivMkBlush);
			contour = (ImageView) findViewById(R.id.imgcounter);
			facepaint = (ImageView) findViewById(R.id.imgfacepaint);
			faceshape = (ImageView) findViewById(R.id.imgfaceshape);
			noise = (ImageView) findViewById(R.id.imgnoise);
			blemish = (ImageView) findViewById(R.id.imgblamise);
			shine = (ImageView) findViewById(R.id.imgshine);
			// eyes........
			eyeliner = (ImageView) findViewById(R.id.imgeyeliner);
			eyelash = (ImageView) findViewById(R.id.imgleshesh);
			eyeshadow = (ImageView) findViewById(R.id.imgeyeshadow);
			eyebrow = (ImageView) findViewById(R.id.imgbrow);
			eyecolor = (ImageView) findViewById(R.id.eyecolor);
			eyebag = (ImageView) findViewById(R.id.imgbeg);
			eyetuner = (ImageView) findViewById(R.id.imgeyetuner);
			eyeBrighten = (ImageView) findViewById(R.id.imgbtiten);
			eyelid = (ImageView) findViewById(R.id.imgeyelid);
			redeye = (ImageView) findViewById(R.id.imgredeye);
			// hair and accessories....
			hairstyle = (ImageView) findViewById(R.id.imghairstyle);
			haircolor = (ImageView) findViewById(R.id.imagehaircolor);
			hairband = (ImageView) findViewById(R.id.imghairband);
			necklace = (ImageView) findViewById(R.id.imgneckless);
			eyewear = (ImageView) findViewById(R.id.imgeyewere);
			earring = (ImageView) findViewById(R.id.imgearring);
			hat = (ImageView) findViewById(R.id.imghat);
			seek_layout = (LinearLayout) findViewById(R.id.seeklayout);
		}

    /**
     * parentID picks the icon group (0 lips, 1 face, 2 eyes, 3 hair, 4 accessories) and childID
     * the pressed button. Unknown IDs change nothing.
     */
    public void subSetPressUnpress(int parentID, int childID) {
        if (parentID == 0) {
            // Lips group: 0 presses lip color and 1 teeth whitening; each branch writes both
            // icons.
            if (childID == 0) {
                LipColor.setBackgroundResource(R.drawable.lipcolor_presed);
                Teethwhite.setBackgroundResource(R.drawable.teetwhitener_unpresed);
            } else if (childID == 1) {
                LipColor.setBackgroundResource(R.drawable.lipcolor_unpresed);
                Teethwhite.setBackgroundResource(R.drawable.teetwhitener_presed);
            }
        } else if (parentID == 1) {
            // Group 1 has nine buttons, indexed in the order the fields are declared: 0 smoother,
            // 1 foundation, 2 blush, 3 contour, 4 facepaint, 5 faceshape, 6 noise, 7 blemish, 8
            // shine. Every branch resets all nine. This clears the button pressed earlier without
            // tracking which one it was. A new button added to this group needs an unpressed line
            // in every existing branch, plus its own branch.
            if (childID == 0) {
                smoother.setBackgroundResource(R.drawable.smoother_presed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                blush.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepaint.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 1) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_presed);
                blush.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepaint.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 2) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                // childID 2: only blush is pressed.
                blush.setBackgroundResource(R.drawable.blus_presed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepaint.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 3) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                blush.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_presed);
                facepaint.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 4) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                blush.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                // childID 4: only facepaint is pressed.
                facepaint.setBackgroundResource(R.drawable.facepaint_presed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 5) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                blush.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepaint.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_presed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 6) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                blush.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepaint.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_presed);
                blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 7) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                blush.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepaint.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                // childID 7: only blemish is pressed. Its drawable name is spelled differently
                // from the unpressed one used in the other branches, so both resources are needed.
                blemish.setBackgroundResource(R.drawable.blemish1_presed);
                shine.setBackgroundResource(R.drawable.shine_unpresed);
            } else if (childID == 8) {
                smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                blush.setBackgroundResource(R.drawable.blus_unpresed);
                contour.setBackgroundResource(R.drawable.contour_unpresed);
                facepaint.setBackgroundResource(R.drawable.facepaint_unpresed);
                faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                noise.setBackgroundResource(R.drawable.nose_unpresed);
                blemish.setBackgroundResource(R.drawable.blemis1_unpresed);
                shine.setBackgroundResource(R.drawable.shine_presed);
            }
        } else if (parentID == 2) {
            // Group 2 has ten buttons, 0 to 9: eyeliner, eyelash, eyeshadow, eyebrow,
            // eyecolor, eyebag, eyetuner, eyeBrighten, eyelid, redeye. As with the face group, every
            // branch writes all ten views.
            if (childID == 0) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_presed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebag.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyeBrighten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);


            } else if (childID == 1) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_presed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebag.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyeBrighten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 2) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.eyeshadow_presed);
                eyebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebag.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyeBrighten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 3) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                // childID 3: only eyebrow is pressed.
                eyebrow.setBackgroundResource(R.drawable.eyebrows_presed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebag.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyeBrighten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 4) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_presed);
                eyebag.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyeBrighten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 5) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                // childID 5: only eyebag is pressed.
                eyebag.setBackgroundResource(R.drawable.eyebag_presed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyeBrighten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 6) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebag.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_presed);
                eyeBrighten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 7) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebag.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                // childID 7: only eyeBrighten is pressed.
                eyeBrighten.setBackgroundResource(R.drawable.brighten_presed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 8) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebag.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyeBrighten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_presed);
                redeye.setBackgroundResource(R.drawable.redeye_unpresed);
            } else if (childID == 9) {
                eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                eyelash.setBackgroundResource(R.drawable.eyelashes_unpresed);
                eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                eyebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                eyebag.setBackgroundResource(R.drawable.eyebag_unpresed);
                eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                eyeBrighten.setBackgroundResource(R.drawable.brighten_unpresed);
                eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                redeye.setBackgroundResource(R.drawable.redeye_presed);
            }
        } else if (parentID == 3) {
            // Hair group: 0 presses the style icon and 1 the color icon; each branch writes both.
            if (childID == 0) {
                hairstyle.setBackgroundResource(R.drawable.hairstyle_presed);
                haircolor.setBackgroundResource(R.drawable.haircolor_unpresed);
            } else if (childID == 1) {
                hairstyle.setBackgroundResource(R.drawable.hair1_unpresed);
                haircolor.setBackgroundResource(R.drawable.haircolor_presed);
            }
        } else if (parentID == 4) {
            // Group 4 has five buttons, 0 to 4: hairband, necklace, eyewear, earring, hat. Each
            // branch writes all five views, so only the selected one shows as pressed.
            if (childID == 0) {
                hairband.setBackgroundResource(R.drawable.headband_presed);
                necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                eyewear.setBackgroundResource(R.drawable.eyewear_unpresed);
                earring.setBackgroundResource(R.drawable.earrings_unpresed);
                hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (childID == 1) {
                hairband.setBackgroundResource(R.drawable.headband_unpresed);
                necklace.setBackgroundResource(R.drawable.necklace_presed);
                eyewear.setBackgroundResource(R.drawable.eyewear_unpresed);
                earring.setBackgroundResource(R.drawable.earrings_unpresed);
                hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (childID == 2) {
                hairband.setBackgroundResource(R.drawable.headband_unpresed);
                necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                eyewear.setBackgroundResource(R.drawable.eyewear_presed);
                earring.setBackgroundResource(R.drawable.earrings_unpresed);
                hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (childID == 3) {
                hairband.setBackgroundResource(R.drawable.headband_unpresed);
                necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                eyewear.setBackgroundResource(R.drawable.eyewear_unpresed);
                earring.setBackgroundResource(R.drawable.earrings_presed);
                hat.setBackgroundResource(R.drawable.hat_unpresed);
            } else if (childID == 4) {
                hairband.setBackgroundResource(R.drawable.headband_unpresed);
                necklace.setBackgroundResource(R.drawable.necklace_unpresed);
                eyewear.setBackgroundResource(R.drawable.eyewear_unpresed);
                earring.setBackgroundResource(R.drawable.earrings_unpresed);
                hat.setBackgroundResource(R.drawable.hat_presed);
            }
        }
    }

	/**
	 * Highlights the chosen tool tab and resets the rest. Position 0 shows Look's pressed image;
	 * positions 1 to 5 put the back arrow on Mouth, Face, Eye, Hair or Accessories. Any other
	 * value leaves every background unchanged.
	 */
	public void setPressUnpress(int pos) {

		// Only the chosen tab changes image; each branch writes all six backgrounds, so the tab
		// pressed before is reset.
		if (pos == 0) {
			Look.setBackgroundResource(R.drawable.look_presed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessories.setBackgroundResource(R.drawable.accessories_unpresed);
		} else if (pos == 1) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.back_arrow);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessories.setBackgroundResource(R.drawable.accessories_unpresed);

		} else if (pos == 2) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.back_arrow);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessories.setBackgroundResource(R.drawable.accessories_unpresed);

		} else if (pos == 3) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.back_arrow);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessories.setBackgroundResource(R.drawable.accessories_unpresed);

		} else if (pos == 4) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.back_arrow);
			Accessories.setBackgroundResource(R.drawable.accessories_unpresed);

		} else if (pos == 5) {
			Look.setBackgroundResource(R.drawable.look_unpresed);
			Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
			Face.setBackgroundResource(R.drawable.face_unpresed);
			Eye.setBackgroundResource(R.drawable.eye_unpresed);
			Hair.setBackgroundResource(R.drawable.hair_unpresed);
			Accessories.setBackgroundResource(R.drawable.back_arrow);

		}

	}

	// Click listener of the blush menu
	class BlushClickListener implements View.OnClickListener {
		/**
		 * Activity passed in; the handler calls hideAllOptions through it and reaches the other
		 * fields through the outer instance.
		 */
		final MakeupStudio studio;
		BlushClickListener(MakeupStudio studio){
			this.studio=studio;
		}
		@Override
		public void onClick(View v) {
			studio.hideAllOptions();
			applyButton.setVisibility(View.VISIBLE);

			listImages.clear();
			lipcolorSet.clear();

			clickMenu = "blush";
			meraAD.ADD_Chalao();
			color.setVisibility(View.VISIBLE);
			texture.setVisibility(View.VISIBLE);

			barLayout.setVisibility(View.VISIBLE);
			lipstickcolorhorizontal.setVisibility(View.VISIBLE);

			seek_layout.setVisibility(View.GONE);

			color.setBackgroundColor(getResources().getColor(R.color.white));
			texture.setBackgroundColor(getResources().getColor(
					R.color.disable_lay_color));

			subSetPressUnpress(1, 2);

			String[] name_blushess = getImage("blushess");

			ArrayList<String> images_blushess = new ArrayList<String>();
			for (int i = 0; i < name_blushess.length; i++) {
				images_blushess.add("blushess" + "/" + name_blushess[i]);
			}


			// Native setup happens before the strip is installed, so the first tap already reaches
			// mode 3.
			Helpers.nativeSetPhoto(makeupView.bitmap, 1);
			makeupView.enterEditMode(3);
			NativeFunc.onStartEditor(3);
			makeupView.getLandmarkPoint(3);

			ArrayList<Bitmap> textures_blushess = new ArrayList<Bitmap>();


			assetNames = getImage("lipcolor");
			for (int i = 0; i < assetNames.length; i++) {
				listImages.add("lipcolor" + "/" + assetNames[i]);
			}

			// One item per color string, in the same order as the lipcolor thumbnails shown above
			// them.
			for (int k = 0; k < Helpers.ColorString.length; k++) {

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
					try {

						// A non-empty color also becomes lastcolorcode, which the blush texture
						// items pick up when they are built.
						if (!lipcolorSet.get(position).colorCode.equals("")) {
							MyUtils.lastcolorcode = lipcolorSet.get(position).colorCode;
							makeupView.applyItem(lipcolorSet.get(position));
						} else {
							makeupView.applyItem(lipcolorSet.get(position));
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

	// Hides the options panel
	class EyesClickListener implements View.OnClickListener {
		/**
		 * Activity whose hideAllOptions and enterEditor the click calls.
		 */
		final MakeupStudio studio;
		EyesClickListener(MakeupStudio studio){
			this.studio=studio;
		}
		@Override
		public void onClick(View view) {
			// Then opens the eye editor with option -1, so no eye sub-option is preselected.
			studio.hideAllOptions();
			studio.enterEditor(2,-1);
		}
	}

	/**
	 * Opens the eyebrow tool: editor mode 1, landmark group 1, eye icon 3 pressed, and lipstick
	 * color items over the lipcolor thumbnails.
	 */
	class EyebrowsClickListener implements View.OnClickListener {
		final MakeupStudio studio;

		EyebrowsClickListener(MakeupStudio studio){
			this.studio=studio;
		}
		@Override
		public void onClick(View view) {
			studio.hideAllOptions();

			// Switches the view and the native editor to mode 1 without calling
			// Helpers.nativeSetPhoto first.
			makeupView.enterEditMode(1);
			NativeFunc.onStartEditor(1);
			makeupView.getLandmarkPoint(1);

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

			lipcolorSet.clear();

			listImages.clear();


			// One lipstick color item per table entry with index equal to position, so tap p
			// applies color p.
			for (int k = 0; k < Helpers.lipstickColors.length; k++) {

				new MakeupItem(MakeupStudio.this);
				MakeupItem colorItem = new MakeupItem(MakeupStudio.this);
				colorItem.index = k;
				colorItem.type = "Color";
				colorItem.colorValue = Helpers.lipstickColors[k];
				colorItem.thumbnail = null;
				lipcolorSet.add(colorItem);
			}


			assetNames = getImage("lipcolor");
			for (int i = 0; i < assetNames.length; i++) {
				listImages.add("lipcolor" + "/" + assetNames[i]);
			}

			GogglesAdapter madapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(),
					listImages, new GogglesAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					try {

						if (clickMenu.equals("hair")) {

						}

						makeupView.applyItem(lipcolorSet.get(position));
					} catch (Exception e) {

					}
				}
			}, "lipcolorss");
			lipstickcolorhorizontal.setAdapter(madapter);

		}
	}
}
