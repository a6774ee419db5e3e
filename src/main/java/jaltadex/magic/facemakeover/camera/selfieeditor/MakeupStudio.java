package jaltadex.magic.facemakeover.camera.selfieeditor;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.opencvtest.GogglesAdapter;
import com.example.opencvtest.VerticalSeekBar;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MakeupStudio extends Activity {

    public static Activity activity;

    // ------------------------------------------------------------------
    // Static shared state
    // ------------------------------------------------------------------
    public static MakeupStudio instance = null;
    public static boolean isFirstLaunch = true;
    public static int studioMode = 1;
    public static boolean externalSource = true;
    public static boolean cosplayFirstLoad = true;
    public static boolean isEditing = false;
    /**
     * Fixed size of 50. An index outside 0..49 throws ArrayIndexOutOfBoundsException.
     */
    public static boolean[] featureFlags = new boolean[50];

    public static SharedPreferences sharedPreferences;
    public static String storeFile;
    public static boolean rateUspopup;
    public static SharedPreferences.Editor editor;

    // ------------------------------------------------------------------
    // Menu / editing mode IDs
    // ------------------------------------------------------------------
    public final int menuIdLook = 5001;
    public final int menuIdEye = 5002;
    public final int menuIdFace = 5003;
    public final int menuIdMouth = 5004;
    public final int menuIdHair = 5005;

    private final int pinkColor = Color.rgb(242, 60, 121);
    private final int grayColor = Color.rgb(92, 92, 92);

    public String lastAction = "";
    public String lastFilePath = null;
    public String lastTag = null;

    public int screenWidth = 0;
    public int contentHeight = 0;

    public boolean faceDetected = false;
    /**
     * Holds 70 points stored as x,y pairs, so point i sits at indices 2*i and 2*i+1 (140 floats).
     */
    public float[] faceLandmarks = new float[70 * 2];

    // ------------------------------------------------------------------
    // Inner holder for a makeup item
    // ------------------------------------------------------------------
    class MakeupItem {
        public Bitmap bitmap;
        public String blush_pattern;
        public String colorCode;
        public int index;
        public int colorValue;   // color int
        public String type;      // e.g. "Color"
        public boolean enabled;
        public String imagePath;
        public Bitmap thumbnail;

        MakeupItem(MakeupStudio makeupStudio) {}
    }

    // ------------------------------------------------------------------
    // Core edit layout
    // ------------------------------------------------------------------
    private MakeupView makeupviewobg = null;

    // Button bars
    private ViewGroup decoBar = null;
    private ViewGroup activePanel = null;
    private ViewGroup optionPanel = null;
    private ViewGroup baseBar;
    private ViewGroup browBar;
    private ViewGroup eyeLayout;
    private ViewGroup compareLayout;
    private ViewGroup groupSkin;
    private ViewGroup effectBar;
    private ViewGroup filterBar;
    private ViewGroup decorBar;
    private ViewGroup cosplayBar;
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

    private Drawable placeholderDrawable = null;

    private List<MakeupItem> items = new ArrayList<>();
    private boolean applied = false;

    private Bitmap photoBitmap = null;
    private boolean faceRenderPending = true;

    private List<ImageView> lockIcons = new ArrayList<>();

    // Sub bars
    private ViewGroup browToolsLayout;
    private SeekBar seekBar;

    // Action identifiers for accessories workflow
    private String cropAction = "cropPhoto";
    private String snapAction = "snapPhoto";
    private Uri photoUri = null;
    private ViewGroup adv_box;
    private ViewGroup mainbox_linaler;
    ToggleButton redEyes;
    private String statusText = "";

    private Dialog loadingDialog = null;
    String clickMenu = "look";
    /**
     * Room for four x,y pairs (8 floats).
     */
    private float[] cornerPoints = new float[8];

    private ProgressDialog progressDialog = null;
    private VerticalSeekBar verticalSeekBar;

    private LinearLayout mmode;

    ImageView Face, Eye, Mouth, Look, Hair, LipColor, Accessaries;

    ImageView Teethwhite, eyelid;

    LinearLayout texture, seek_layout, filterView;
    SeekBar seek_bar;
    ImageView blamish, smoother, facepain, noise, shine, foundation, noneImage, contour, faceshape, redeye;

    LinearLayout color;
    ImageView eyewhere, eyebeg, eyeebrow, eyetuner, eyeshadow, bluse, eyecolor, haircolor;
    ArrayList<MakeupItem> bluserset = new ArrayList<>();
    private ImageButton buttonUndo, buttonRedo;

    LinearLayout accessories, faceTool;
    ImageView eyebriten, eyeliner, eyeleshesh, hairstyle, hat, hairband, nackless, earring;

    LinearLayout vDecoBox, vEtredeye;
    RecyclerView lipstickcolorhorizontal;
    ArrayList<MakeupItem> lipcolorSet = new ArrayList<>();

    private int dp2Px, dp2Px2;
    TextView Option1, Option2;

    String foldername = "";
    /**
     * Color ints in ARGB form. The negative values come from the alpha byte 0xFF setting the sign
     * bit, e.g. -37120 is 0xFFFF6E00. Some values appear more than once.
     */
    int color1[] = new int[]{-14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992,
            -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454,
            -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190,
            -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};

    private boolean isBackEnabled = true;

    AdRequestHandler adhandler;
    Meri_Add_Wali_Class meraAD;
    String[] tattooName;

    HorizontalScrollView demo;

    boolean redEyesBoolean;

    String[] textureData = new String[]{"abc", "abc1", "abc2", "abc3", "abc4", "abc5"};
    private ArrayList<String> listImages = new ArrayList<String>();

    String[] blushPatternArray = new String[]{"xyz", "xyz1", "xyz2", "xyz3"};

    ArrayList<Point> landmarks;


    /**
     * Lists the file names directly inside an assets folder. On IOException it returns an empty
     * array instead of null, so callers can loop over the result without a null check.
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
     * Rebuilds the lipstick picker only while the mouth menu is active. Both lists are cleared
     * first on every call, so with any other menu the lists end up empty and the current adapter
     * is left as it is.
     */
    public void ApplyLips() {
        lipcolorSet.clear();
        listImages.clear();
        if (clickMenu.equals("mouth")) {
            Meri_Add_Wali_Class meraAD = this.meraAD;
            // One "Color" item per entry of Helpers.lipstickColors, with index equal to its
            // position in that array and no thumbnail.
            for (int index = 0; index < Helpers.lipstickColors.length; index++) {
                new MakeupItem(this);
                MakeupItem colorItem = new MakeupItem(this);
                colorItem.index = index;
                colorItem.type = "Color";
                colorItem.colorValue = Helpers.lipstickColors[index];
                colorItem.thumbnail = null;
                lipcolorSet.add(colorItem);
            }

            // An empty or unreadable "lipcolor" folder leaves listImages empty, so the adapter
            // shows no entries.
            tattooName = getImage("lipcolor");
            for (int fileIndex = 0; fileIndex < tattooName.length; fileIndex++) {
                // Stored paths keep the folder prefix, e.g. "lipcolor/" plus the file name, so
                // they can be passed straight to the asset manager.
                listImages.add("lipcolor/" + tattooName[fileIndex]);
            }

            GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages,
                    new GogglesAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(int position) {
                            // The clicked position indexes lipcolorSet, but the adapter is built
                            // from listImages (the "lipcolor" asset files), so the two lists are
                            // separate. A click past the end of lipcolorSet throws
                            // IndexOutOfBoundsException.
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }
                    }, "lipcolorss");
            lipstickcolorhorizontal.setAdapter(madapter);
        }
    }

    /**
     * Rebuilds the picker from the "hair" assets. It reuses lipcolorSet and listImages, so any
     * lipstick items loaded before are dropped.
     */
    public void applyHair() {
        lipcolorSet.clear();
        listImages.clear();

        tattooName = getImage("hair");
        for (int fileIndex = 0; fileIndex < tattooName.length; fileIndex++) {
            listImages.add("hair/" + tattooName[fileIndex]);

        }

        int idx = 0;
        // Runs over listImages after it is filled, so item idx and adapter position idx refer to
        // the same file. A click on position p applies the item whose imagePath is listImages[p].
        for (idx = 0; idx < listImages.size(); idx++) {
            String path = listImages.get(idx);
            MakeupItem item = new MakeupItem(this);
            item.index = idx;
            item.imagePath = path;
            lipcolorSet.add(item);
        }

        GogglesAdapter madapter = new GogglesAdapter(getApplicationContext(), listImages,
                new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        makeupviewobg.applyItem(lipcolorSet.get(position));
                    }
                }, "eyeline");

        // Replaces whatever adapter the shared horizontal list had, so only one picker is shown at
        // a time.
        lipstickcolorhorizontal.setAdapter(madapter);
    }


}
