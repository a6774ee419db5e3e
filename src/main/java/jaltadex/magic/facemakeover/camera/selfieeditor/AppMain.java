/*
 * Starts a face makeup app and serves as its home screen. onCreate sets up crash reporting, an ad
 * consent form and an image slider, and loads two filter preset JSON assets into MyUtils lists. On
 * Android versions before M, or once runtime permissions are granted, it calls initAppEnvironment.
 * That method sets up helper singletons and the home buttons, then starts a background task that
 * copies the bundled "venus" assets and frontalface.xml into the app's external data folder before
 * giving that folder to the native library. Home buttons open the photo picker, camera, gallery
 * and options screens; a picked photo comes back through onActivityResult, is downsampled into
 * mFileTemp and opens in MakeupStudio. Static fields such as instance, the screen size and
 * mFileTemp are shared with other code and hold values only after onCreate has run.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Utility.ImageUtill;
import com.crashlytics.android.Crashlytics;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.example.opencvtest.MyApplication;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prinotra.android.YouFace.NativeFunc;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spring.medial.controler.MediaGalleryController;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppInfo;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppShare;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.AppUtil;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.BitmapHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.LibNet;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.Log;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.PrefSave;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.ResMgr;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.util;

public class AppMain extends Activity {

	/**
	 * Created again on every onResume, so it always refers to the handler built for the most
	 * recent resume.
	 */
	AdRequestHandler adhandler;
	/**
	 * Request code handled by the camera branch of onActivityResult.
	 */
	private static final int CAMERA_REQUEST = 1888;
	/**
	 * Used by requestRead. Its value 1 equals the code onCreate passes to requestPermissions, so
	 * case 1 of onRequestPermissionsResult handles both requests and, on grant, runs
	 * initAppEnvironment and loadMedia.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
	/**
	 * Request code used to start DisplayPhotoActivity for a result; onActivityResult matches it to
	 * load the chosen photo.
	 */
	public static final int RESULT_FROM_GALLERY = 12;
	/**
	 * Kept as a field so the anonymous load listener can call form.show() once the asynchronous
	 * load started by form.load() completes.
	 */
	ConsentForm form;
	/**
	 * Set from the display metrics in onCreate; the static dialog helpers use it for sizing, so it
	 * stays 0 until an AppMain has been created.
	 */
	public static int screenWidth;
	public static int screenHeight;
    /**
     * Holds the external storage root when media is mounted and the internal files dir otherwise;
     * rotateImage writes the downsampled JPEG here.
     */
    public static File mFileTemp;
    /**
     * Decides the flag Log.init receives (its negation) and whether initAppEnvironment shows the
     * beta message; with the value true, that message is never shown.
     */
    public static boolean isGoldVersion = true;
    /**
     * Set in onCreate before any helper init that receives it; helpers, dialogs and intents in
     * this class use it as their Context.
     */
    public static AppMain instance = null;
    /**
     * initAppEnvironment creates this folder with mkdirs if it is missing.
     */
    public static String appFolderPath = Environment.getExternalStorageDirectory() + "/BingoBash/";
    public static DisplayImageOptions imageOptions = null;
    public List<AppInfo> itemList = null;
    /**
     * Counts resumes of this activity instance, so onResume calls doActionFirstLaunch only on the
     * first one. It is separate from the persisted total that doActionFirstLaunch keeps in a local
     * of the same name.
     */
    public int launchCount = 0;
    /**
     * Reset in onCreate; doActionFirstLaunch sets it once the offline counters pass their limits,
     * and showUpdateDialog reads it to hide the Update button.
     */
    public boolean forceUpdate = false;
    Meri_Add_Wali_Class meraAD;
    private ImageView imageViewFirst;
    private ImageView imageViewSecond;
    private Bitmap cachedBitmap = null;
    private Bitmap cachedBitmapAlt = null;
    /**
     * Loaded in initAppEnvironment; showLoveAppDialog starts it on the star image, so that dialog
     * needs initAppEnvironment to have run first.
     */
    private Animation twinkleAnimation = null;
    private long lastTimestamp = 0;
    private ProgressDialog progressDialog = null;
    /**
     * At most one loading dialog is tracked; showLoadingDialog dismisses a showing one before it
     * replaces the reference.
     */
    private Dialog loadingDialog = null;
    private SliderLayout mDemoSlider;

    static {
        // The native library loads when the class is initialized, before any NativeFunc call such
        // as setCacheFolder or exit. If the library cannot be found, class initialization fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("YouFace");
    }

    /**
     * Fills the slider with three drawables, each captioned with its map key, and sets a shared
     * transformer, indicator, description animation and cycle time. It has to run after
     * setContentView, because it looks up R.id.slider.
     */
    public void initialzeAutoFlipperview() {
        mDemoSlider = (SliderLayout)findViewById(R.id.slider);
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();

        file_maps.put("Hannibal", R.drawable.img1);
        file_maps.put("Big Bang Theory", R.drawable.img2);
        file_maps.put("House of Cards", R.drawable.img3);

        // HashMap does not keep insertion order, so slides appear in the map's iteration order and
        // not necessarily in the order of the put calls above.
        for(String name : file_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {

                        }
                    }) ;

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Each slide carries its caption under the key "extra" in its own Bundle, so a click
            // handler can tell which slide was tapped.
            textSliderView.getBundle()
                    .putString("extra",name);

            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Sets the interval between automatic slide changes to 5000 ms.
        mDemoSlider.setDuration(5000);
        mDemoSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Loads the device's photo albums through MediaGalleryController with the application context.
     * It is called only on the paths where storage permission is already held or was just granted.
     */
    void loadMedia() {
        MediaGalleryController c = new MediaGalleryController();
        c.loadGalleryPhotosAlbums(MyApplication.getContext());
    }
    /**
     * NewApi is suppressed for the requestPermissions call, which runs only behind the SDK_INT >=
     * M check. Steps must stay in this order: the layout before any view lookup, asset names
     * before the copy task, and instance before the helpers that receive it.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting starts before the rest of setup, so exceptions thrown later in onCreate
        // can be reported.
        Fabric.with(this,  new Crashlytics());

        // The layout must be set first: initialzeAutoFlipperview and, later, setupMainButtons find
        // their views in it, and findViewById would return null before it.
        setContentView(R.layout.app_main);
        // Ad helper bound to this activity; the makeup and gallery buttons call ADD_Chalao on it
        // after starting their screens.
        meraAD = new Meri_Add_Wali_Class(AppMain.this);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        // Asks the consent SDK for the current consent status of the listed publisher; both
        // callbacks only receive the outcome.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
        // If the URL literal failed to parse, privacyUrl would stay null and that null would go to
        // the form builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://www.example.com");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Offers personalized, non-personalized and ad-free choices. show() is called inside
        // onConsentFormLoaded because the form can be shown only after the load started below has
        // completed.
        form = new ConsentForm.Builder(AppMain.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        form.load();
        initialzeAutoFlipperview();
        // The asset names are listed before initAppEnvironment starts the copy task, which depends
        // on venusFileNames and listImages being filled.
        venusFileNames = listAssets("venus");
        for (int i = 0; i < venusFileNames.length; i++) {
            // Each entry is an asset-relative path, so a name such as "x.bin" becomes
            // "venus/x.bin". If the folder is empty or listing fails, both collections stay empty
            // and the copy task copies only frontalface.xml.
            listImages.add("venus" +"/"+ venusFileNames[i]);
        }
        // Stores the application context in util for code that needs a Context without holding an
        // activity.
        util.global_contex=getApplicationContext();
        // readJsonFile fills MyUtils.formList from filter.json; readJsonFile1 fills
        // MyUtils.formList1 and noneFilterArray from filter1.json. Both append to the lists rather
        // than replace them.
        readJsonFile();
        readJsonFile1();
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The temp photo goes on external storage when it is mounted and falls back to the app's
        // internal files directory otherwise.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
        }

        Log.debug("AppMain", "## onCreate... " + isGoldVersion);
        // Must come before Log.init, PrefSave.init and AppUtil.init, which all receive
        // AppMain.instance.
        AppMain.instance = this;

        // With isGoldVersion true this passes false.
        Log.init(!isGoldVersion, AppMain.instance);

        this.forceUpdate = false;
        this.itemList = null;
        this.launchCount = 0;

        // Screen size in physical pixels; showHelpTipsDialog and showXPromoDialog size their
        // dialogs from these two values.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppMain.screenWidth = dm.widthPixels;
        AppMain.screenHeight = dm.heightPixels;

        // Each helper gets its instance first and then its context-dependent init, in that order.
        PrefSave.getInstance();
        PrefSave.init(AppMain.instance);
        AppUtil.getInstance();

        android.util.Log.e("oncreate  Detect first", "");
        AppUtil.init(AppMain.instance);
        LibNet.init("youface");


        // From Android M, dangerous permissions are granted at run time, so setup continues here
        // only if all seven are already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            android.util.Log.d("TAG", "@@@ IN IF Build.VERSION.SDK_INT >= 23");
            String PERMISSIONS[] = {android.Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.INTERNET,
                    android.Manifest.permission.ACCESS_NETWORK_STATE,
                    android.Manifest.permission.ACCESS_WIFI_STATE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // hasPermissions returns false on the first permission not granted.
            if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
                android.util.Log.d("TAG", "@@@ IN IF hasPermissions");
                // The request is asynchronous, so initAppEnvironment and loadMedia run later, from
                // case 1 of onRequestPermissionsResult, and only if the first permission in the
                // array (CAMERA) is granted.
                requestPermissions(PERMISSIONS, 1);
            }
            else {
                android.util.Log.d("TAG", "@@@ IN ELSE hasPermissions");
                File venusFolder = new File("storage/emulated/0/Android/data/"
                        + getPackageName() + "/venus/");
                File packageFolder = new File("storage/emulated/0/Android/data/"
                        + getPackageName());
                // The package folder is created before the venus folder because mkdir creates a
                // single level and fails when the parent is missing.
                if (!packageFolder.exists()) {
                    packageFolder.mkdir();
                }
                if (!venusFolder.exists()) {
                    venusFolder.mkdir();
                }

                // Sets up the app and starts the asset copy, then loads gallery albums.
                initAppEnvironment();
                loadMedia();

            }
        }
        else
        {

            // Below Android M the manifest permissions are granted at install, so the same folder
            // and setup steps run without asking.
            android.util.Log.d("TAG","@@@ IN ELSE  Build.VERSION.SDK_INT >= 23");
            File venusFolder = new File("storage/emulated/0/Android/data/"
                    + getPackageName() + "/venus/");
            File packageFolder = new File("storage/emulated/0/Android/data/"
                    + getPackageName());
            if (!packageFolder.exists()) {
                packageFolder.mkdir();
            }
            if (!venusFolder.exists()) {
                venusFolder.mkdir();
            }

            initAppEnvironment();
            loadMedia();
        }

    }
    /**
     * Parallel to listImages: entry i here is the bare name for entry i there, and the copy task
     * depends on both having the same length and order.
     */
    private String []venusFileNames;
    private ArrayList<String> listImages = new ArrayList<String>();

    /**
     * Returns the names directly under the given asset folder; on IOException it logs and returns
     * the empty array it started with.
     */
    private String[] listAssets(String folder) {
        AssetManager assetManager = getAssets();
        String[] listFiles = new String[0];
        try {
            listFiles = assetManager.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listFiles;
    }




    /**
     * Copies one asset to the venus subfolder of the app's external data folder under fileName. If
     * a file with that name already exists it is left as is, so an asset changed under the same
     * name is not copied again.
     */
    private void copyFileAsset(String imagePath, String fileName) {
        File file = new File("storage/emulated/0/Android/data/"
                + getPackageName() + "/venus/", fileName);
        File venusFolder = new File("storage/emulated/0/Android/data/"
                + getPackageName() + "/venus");
        // Creates the venus folder again in case the folder steps in onCreate or
        // onRequestPermissionsResult did not create it.
        if (!venusFolder.exists()) {
            venusFolder.mkdir();
        }

        if (!file.exists()) {

            try {// copy file from assets to the app's external data folder
                InputStream in = this.getAssets().open(imagePath);
                OutputStream out=new FileOutputStream(file);

                // Streams in 1024-byte chunks, writing exactly the count each read returns, until
                // read returns -1 at end of asset. An IOException is logged and not passed on.
                byte[] buffer = new byte[1024];
                int read = in.read(buffer);
                while (read !=-1) {
                    out.write(buffer,0,read);
                    read = in.read(buffer);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                android.util.Log.e("copy error",""+e.getMessage());
            }

        }

    }

    /**
     * Same chunked copy as copyFileAsset, but into the package folder itself and without creating
     * any folder. That package folder is the path later passed to NativeFunc.setCacheFolder.
     */
    private void copyFileAsset1(String imagePath, String fileName) {
        File file = new File("storage/emulated/0/Android/data/"
                + getPackageName(), fileName);

        if (!file.exists()) {

            try {// copy file from assets to the app's external data folder
                InputStream in = this.getAssets().open(imagePath);
                OutputStream out=new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int read = in.read(buffer);
                while (read !=-1) {
                    out.write(buffer,0,read);
                    read = in.read(buffer);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                android.util.Log.e("copy error",""+e.getMessage());
            }

        }

    }


    /**
     * Reads all of filter.json into one String. The buffer is sized from available() and filled
     * with a single read, then decoded as UTF-8; it returns null on IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("filter.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * Turns each object in the "filter" array of filter1.json into a list of 35 strings in a fixed
     * order and appends it to MyUtils.formList1. getString throws JSONException for any missing
     * key, which ends the loop and skips the noneFilterArray block below.
     */
    public void readJsonFile1() {

        JSONObject obj = null;
        try {
            obj = new JSONObject(loadJSONFromAsset1());
            JSONArray m_jArry = obj.getJSONArray("filter");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String formula_value = jo_inside.getString("name");
                String url_value = jo_inside.getString("type");
                String beautylevel = jo_inside.getString("beauty_level");
                String filtername = jo_inside.getString("filter_name");
                String filter_value = jo_inside.getString("filter_val");

                String faceVline = jo_inside.getString("face_vline");
                String facewhiten = jo_inside.getString("face_whiten");
                String eyeenlarge = jo_inside.getString("eye_enlarge");
                String lipcolorid = jo_inside.getString("lipcolor_id");
                String lipcolorvalue = jo_inside.getString("lipcolor_val");

                String teethwhite = jo_inside.getString("teeth_whiten");
                String blushertex = jo_inside.getString("blusher_tex");
                String blushertid = jo_inside.getString("blusher_tid");
                String blusherval = jo_inside.getString("blusher_val");

                String eyebrowtex = jo_inside.getString("eyebrow_tex");
                String eyebrowtid = jo_inside.getString("eyebrow_tid");
                String eyebrowcid = jo_inside.getString("eyebrow_cid");
                String eyebrowval = jo_inside.getString("eyebrow_val");
                String eyebrowclean = jo_inside.getString("eyebrow_clean");
                String eyelashtex = jo_inside.getString("eyelash_tex");
                String eyelashtid = jo_inside.getString("eyelash_tid");
                String eyelashval = jo_inside.getString("eyelash_val");

                String eyelinetex = jo_inside.getString("eyeline_tex");
                String eyelinetid = jo_inside.getString("eyeline_tid");
                String eyelineval = jo_inside.getString("eyeline_val");
                String eyedlidtex = jo_inside.getString("eyedlid_tex");
                String eyedlidtid = jo_inside.getString("eyedlid_tid");
                String eyedlidval = jo_inside.getString("eyedlid_val");
                String eyeshadowtex = jo_inside.getString("eyeshadow_tex");

                String eyeshadowtid = jo_inside.getString("eyeshadow_tid");
                String eyeballtex = jo_inside.getString("eyeball_tex");
                String eyeballtid = jo_inside.getString("eyeball_tid");
                String eyeballval = jo_inside.getString("eyeball_val");
                String decocover = jo_inside.getString("deco_cover");
                String decocoverid = jo_inside.getString("deco_coverid");



                // Index order must match the reads above and the noneFilterArray layout: 0 name, 1
                // type, 2 beauty_level, 3 filter_name, 4 filter_val, 5 to 9 face and lip values,
                // 10 to 13 teeth and blusher values, 14 to 34 eyebrow through deco values.
                ArrayList<String> m_li;
                m_li = new ArrayList<String>();
                m_li.add(formula_value);
                m_li.add(url_value);
                m_li.add(beautylevel);
                m_li.add(filtername);
                m_li.add(filter_value);

                m_li.add(faceVline);
                m_li.add(facewhiten);
                m_li.add(eyeenlarge);
                m_li.add(lipcolorid);
                m_li.add(lipcolorvalue);


                m_li.add(teethwhite);
                m_li.add(blushertex);
                m_li.add(blushertid);
                m_li.add(blusherval);

                m_li.add(eyebrowtex);
                m_li.add(eyebrowtid);
                m_li.add(eyebrowcid);
                m_li.add(eyebrowval);
                m_li.add(eyebrowclean);
                m_li.add(eyelashtex);


                m_li.add(eyelashtid);
                m_li.add(eyelashval);
                m_li.add(eyelinetex);
                m_li.add(eyelinetid);
                m_li.add(eyelineval);
                m_li.add(eyedlidtex);


                m_li.add(eyedlidtid);
                m_li.add(eyedlidval);
                m_li.add(eyeshadowtex);
                m_li.add(eyeshadowtid);
                m_li.add(eyeballtex);
                m_li.add(eyeballtid);
                m_li.add(eyeballval);
                m_li.add(decocover);
                m_li.add(decocoverid);

                MyUtils.formList1.add(m_li);
            }



            // Builds a row with the same 35-slot layout as a formList1 row for the no-filter
            // choice. Name, type, texture and deco-cover slots hold "none", numeric slots hold
            // "0", and index 18 (eyebrow_clean) holds "100".
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");

            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");


            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");

            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            // This is index 18, the eyebrow_clean slot, the only non-zero numeric value in the
            // row.
            MyUtils.noneFilterArray.add("100");
            MyUtils.noneFilterArray.add("none");

            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");

            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-read loader as loadJSONFromAsset, but for filter1.json; it returns null on
     * IOException.
     */
    public String loadJSONFromAsset1() {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("filter1.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * Parses filter.json the same way as readJsonFile1 but reads a 36th key, blush_color, added at
     * index 35. Indices 0 to 34 therefore line up between rows of formList and formList1.
     */
    public void readJsonFile() {

        JSONObject obj = null;
        try {
            obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("filter");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String formula_value = jo_inside.getString("name");
                String url_value = jo_inside.getString("type");
                String beautylevel = jo_inside.getString("beauty_level");
                String filtername = jo_inside.getString("filter_name");
                String filter_value = jo_inside.getString("filter_val");

                String faceVline = jo_inside.getString("face_vline");
                String facewhiten = jo_inside.getString("face_whiten");
                String eyeenlarge = jo_inside.getString("eye_enlarge");
                String lipcolorid = jo_inside.getString("lipcolor_id");
                String lipcolorvalue = jo_inside.getString("lipcolor_val");

                String teethwhite = jo_inside.getString("teeth_whiten");
                String blushertex = jo_inside.getString("blusher_tex");
                String blushertid = jo_inside.getString("blusher_tid");
                String blusherval = jo_inside.getString("blusher_val");

                String eyebrowtex = jo_inside.getString("eyebrow_tex");
                String eyebrowtid = jo_inside.getString("eyebrow_tid");
                String eyebrowcid = jo_inside.getString("eyebrow_cid");
                String eyebrowval = jo_inside.getString("eyebrow_val");
                String eyebrowclean = jo_inside.getString("eyebrow_clean");
                String eyelashtex = jo_inside.getString("eyelash_tex");
                String eyelashtid = jo_inside.getString("eyelash_tid");
                String eyelashval = jo_inside.getString("eyelash_val");

                String eyelinetex = jo_inside.getString("eyeline_tex");
                String eyelinetid = jo_inside.getString("eyeline_tid");
                String eyelineval = jo_inside.getString("eyeline_val");
                String eyedlidtex = jo_inside.getString("eyedlid_tex");
                String eyedlidtid = jo_inside.getString("eyedlid_tid");
                String eyedlidval = jo_inside.getString("eyedlid_val");
                String eyeshadowtex = jo_inside.getString("eyeshadow_tex");

                String eyeshadowtid = jo_inside.getString("eyeshadow_tid");
                String eyeballtex = jo_inside.getString("eyeball_tex");
                String eyeballtid = jo_inside.getString("eyeball_tid");
                String eyeballval = jo_inside.getString("eyeball_val");
                String decocover = jo_inside.getString("deco_cover");
                String decocoverid = jo_inside.getString("deco_coverid");
                // Only the filter.json rows carry this key, so code that reads index 35 must use
                // MyUtils.formList rows.
                String blushColor = jo_inside.getString("blush_color");



                ArrayList<String> m_li;
                m_li = new ArrayList<String>();
                m_li.add(formula_value);
                m_li.add(url_value);
                m_li.add(beautylevel);
                m_li.add(filtername);
                m_li.add(filter_value);

                m_li.add(faceVline);
                m_li.add(facewhiten);
                m_li.add(eyeenlarge);
                m_li.add(lipcolorid);
                m_li.add(lipcolorvalue);


                m_li.add(teethwhite);
                m_li.add(blushertex);
                m_li.add(blushertid);
                m_li.add(blusherval);

                m_li.add(eyebrowtex);
                m_li.add(eyebrowtid);
                m_li.add(eyebrowcid);
                m_li.add(eyebrowval);
                m_li.add(eyebrowclean);
                m_li.add(eyelashtex);


                m_li.add(eyelashtid);
                m_li.add(eyelashval);
                m_li.add(eyelinetex);
                m_li.add(eyelinetid);
                m_li.add(eyelineval);
                m_li.add(eyedlidtex);


                m_li.add(eyedlidtid);
                m_li.add(eyedlidval);
                m_li.add(eyeshadowtex);
                m_li.add(eyeshadowtid);
                m_li.add(eyeballtex);
                m_li.add(eyeballtid);
                m_li.add(eyeballval);
                m_li.add(decocover);
                m_li.add(decocoverid);
                m_li.add(blushColor);
                MyUtils.formList.add(m_li);
            }

        }   catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true below Android M, or when the context or array is null, without checking
     * anything. Otherwise it stops at the first permission not granted: with seven permissions
     * where only the second is denied, it checks two and returns false.
     */
    private static boolean hasPermissions(Context con, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && con != null && permissions != null) {
            for (String permission : permissions) {
                int result = ActivityCompat.checkSelfPermission(con, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * If storage read permission is already held, it goes straight to initAppEnvironment.
     * Otherwise the request with code 1 routes to case 1 of onRequestPermissionsResult, which also
     * calls loadMedia.
     */
    public void requestRead() {
        if (ContextCompat.checkSelfPermission(AppMain.this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AppMain.this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

        } else {
            initAppEnvironment();
        }
    }

    public static boolean isGold() {
        return isGoldVersion;
    }

    /**
     * Must run only after storage permission is held, because it creates folders and starts the
     * asset copy. The order matters: SysHelper before its save folders, resources before the
     * buttons, and the launch intent last, after the copy task has started.
     */
    public void initAppEnvironment() {

        android.util.Log.e("m8887a facial Detect", "");

        // setup Sys for using common function
        SysHelper.init(AppMain.instance, "com.sampleapps.android.YouFace");
        // Creates the three named subfolders under SysHelper's save folder, which needs the
        // preceding SysHelper.init.
        SysHelper.createSaveFolder(new String[]{"files", "downloads", "items"});

        BitmapHelper.getInstance();
        BitmapHelper.init(AppMain.instance);

        // setup resource
        ResMgr.loadHeader(AppMain.instance);
        // mkdirs creates any missing parent folders as well.
        File folder = new File(AppMain.appFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Home buttons are wired only here, so until initAppEnvironment runs they have no click
        // listeners.
        this.setupMainButtons();
        // Cancels any pending push alarm each time setup runs; doActionFirstLaunch cancels it
        // again on first resume.
        this.cancelPushAlarm();
        this.twinkleAnimation = AnimationUtils.loadAnimation(AppMain.instance, R.anim.twinkle);
        AppShare.getInstance();
        AppShare.init();

        // The gold check may pick the SysHelper path, but the following assignment resets
        // appDataPath to the internal files directory with a trailing slash in every case.
        String appDataPath = this.getFilesDir().getAbsolutePath() + "/";
        if (!AppMain.isGold()) {
            appDataPath = SysHelper.saveFolderPath + "files/";
        }
        appDataPath = this.getFilesDir().getAbsolutePath() + "/";
        // Starts the asynchronous copy and returns at once, so handleLaunchIntent below runs while
        // files may still be copying behind the loading dialog.
        this.prepareFacialData(appDataPath, true);

        if (!AppMain.isGold())
            Log.showMsg("This is beta version! " + appDataPath);

        // handle intent as a normal way.. do this at last..
        this.handleLaunchIntent();
    }

    // handle intent from others
    public void handleLaunchIntent() {
        // Acts only when the intent has both an action and a MIME type; a normal launcher start
        // has no type and passes through. A non-image type shows a toast and finishes the
        // activity; VIEW or EDIT with an image type opens the editor, and any other action does
        // nothing.
        try {
            Intent intent = this.getIntent();
            String intentAction = intent.getAction();
            String mimeType = intent.getType();
            if (intentAction != null && mimeType != null) {
                MessageFormat.format("action = {0} . mimeType = {1}", intentAction, mimeType);

                // For example, a type of "video/mp4" lands here and closes the home screen.
                if (!mimeType.startsWith("image/") )
                {
                    Toast.makeText(AppMain.instance, "Action is not supported!", Toast.LENGTH_SHORT).show();
                    this.finish();
                    return;
                }
                if (intentAction.equals(Intent.ACTION_VIEW)) {
                    Toast.makeText(AppMain.instance, "Action is  VIEW!", Toast.LENGTH_SHORT).show();
                    this.openPhotoEditor(intent);
                }
                else if (intentAction.equals(Intent.ACTION_EDIT)) {
                    Toast.makeText(AppMain.instance, "Action is  EDIT!", Toast.LENGTH_SHORT).show();
                    this.openPhotoEditor(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();


            android.util.Log.e("Error select photo:", ""+e.getMessage());

        }
    }
    /**
     * Forwards the intent's data URI to MakeupStudio with CoMode "EXTERNAL" and leaves this
     * activity open. A null URI does nothing, and an exception is logged and then finishes this
     * activity.
     */
    public void openPhotoEditor(Intent intent) {
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                Intent intent2 = new Intent(AppMain.instance, MakeupStudio.class);
                intent2.putExtra("CoMode", "EXTERNAL");
                intent2.setData(uri);
                this.startActivity(intent2);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();


            android.util.Log.e("Error select photo:", ""+e.getMessage());


            this.finish();
        }
    }


    /**
     * Connects the four home image buttons to their screens and, one second later, may place a
     * badge over one of them according to AppUtil.getRedSign.
     */
    public void setupMainButtons() {
        ImageButton btMore = (ImageButton) this.findViewById(R.id.btMore);
        // The "more" button opens AppOptions through the AppOptionsClickListener declared below.
        btMore.setOnClickListener(new AppOptionsClickListener(this));

        ImageView cosplayImage = (ImageView) this.findViewById(R.id.ivPhotoCosplay);
        // This image opens the rating action through AppDataClass.doRate with the application
        // context.
        cosplayImage.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                AppDataClass.doRate(getApplicationContext());

            }
        });


        final ImageView makeupImage = (ImageView) this.findViewById(R.id.ivPhotoMakeup);
        // Opens DisplayPhotoActivity for a result; the chosen photo returns in the
        // RESULT_FROM_GALLERY branch of onActivityResult. The ad call comes after
        // startActivityForResult.
        makeupImage.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent pickPhotoIntent = new Intent(AppMain.instance, DisplayPhotoActivity.class);
                startActivityForResult(pickPhotoIntent, RESULT_FROM_GALLERY);
                meraAD.ADD_Chalao();
            }
        });
        ImageView selfieImage = (ImageView) this.findViewById(R.id.ivSelfieMakeup);
        // Opens the camera screen directly in makeup mode ("PH_MAKEUP") without waiting for a
        // result.
        selfieImage.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(getApplicationContext(), CameraMain.class);
                intent.putExtra("CoMode", "PH_MAKEUP");
                startActivity(intent);

            }
        });








        ImageView ivGallery = (ImageView) this.findViewById(R.id.ivGallery);
        // Opens the saved photos screen in "Start" mode, then calls the ad helper.
        ivGallery.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AppMain.instance, MyGallaryPhoto.class);
                intent.putExtra("Mode", "Start");
                startActivity(intent);
                meraAD.ADD_Chalao();

            }
        });


        // The one-second delay runs on the main thread after the views have had time to be laid
        // out. showRedSign does nothing while a view's width is still 0.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The command is matched by prefix: "IAP..." badges the more button,
                    // "Makeup..." the makeup image and "Cosplay..." the cosplay image. Anything
                    // else, or any exception, leaves the buttons unchanged.
                    String signCmd = AppUtil.getRedSign();
                    if (signCmd.startsWith("Random")) {
                        int val = new Random().nextInt() % 3;
                    }
                    if (signCmd.startsWith("IAP")){
                        showRedSign(btMore);
                    }
                    else if (signCmd.startsWith("Makeup")){
                        showRedSign(makeupImage);
                    }
                    else if (signCmd.startsWith("Cosplay")){
                        showRedSign(cosplayImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Runs the asset copy on an AsyncTask. onPreExecute shows the loading dialog on the UI thread,
     * doInBackground copies off it, and onPostExecute dismisses the dialog and then gives the
     * native code its cache folder, so the native folder is set only after copying ends.
     */
    public void prepareFacialData(String folderPath, boolean checkIntegrity) {
        Log.debug("AppMain", "## prepareFacialData... " + folderPath);
        final String _folderPath = folderPath;
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            final String venusFolderPath = _folderPath + "/" + "venus" + "/";

            @Override
            protected Boolean doInBackground(Void... arg0) {

                return this.copyAssetsInBackground(arg0);

            }

            @Override
            protected void onPostExecute(Boolean result) {
                this.onPrepareFinished(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppMain.this.showLoadingDialog("Loading...");
            }

            // Copies every venus asset and then frontalface.xml. copyFileAsset and copyFileAsset1
            // catch IOException themselves, so ok turns false only when some other exception
            // escapes the loop.
            protected Boolean copyAssetsInBackground(Void... arg0) {

                Boolean ok = false;
                try {
                    // Walks listImages and venusFileNames with the same index. This holds because
                    // onCreate fills listImages from venusFileNames in the same order, one entry
                    // per name, so both have the same length and entry i of one matches entry i of
                    // the other.
                    for (int i = 0; i < listImages.size(); i++)
                       copyFileAsset(listImages.get(i), venusFileNames[i]);

                    // Placed in the package folder root, which is the same folder
                    // onPrepareFinished passes to the native library.
                    copyFileAsset1("frontalface.xml","frontalface.xml");
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ok;
            }

            // Dismisses the dialog and sets the native cache folder whether result is true or
            // false.
            protected void onPrepareFinished(Boolean result) {
                super.onPostExecute(result);
                AppMain.this.dismissLoadingDialog();
                NativeFunc.setCacheFolder("storage/emulated/0/Android/data/"
                        + getPackageName());
                android.util.Log.e("AppMain", "# Preparing all facial files DONE!");
            }
        };
        // Starts the task on AsyncTask's default executor; execute must be called on the main
        // thread.
        asyncTask.execute(new Void[0]);
    }


    /**
     * Copies one asset to the same relative path under getExternalFilesDir(null), overwriting any
     * existing file. A path with a subfolder needs that subfolder to exist already, and any
     * exception is only printed.
     */
    private void copyFileAsset(String imagePath) {
        File file = new File(getExternalFilesDir(null), imagePath);

        try {// copy file from assets to the app's external files folder
            InputStream in = this.getAssets().open(imagePath);
            OutputStream out=new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read !=-1) {
                out.write(buffer,0,read);
                read = in.read(buffer);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Works out a 15dp square badge position at the view's top-right corner in screen coordinates.
     * For a view at (100, 200), 80 px wide, with a 40 px badge, the margins come out as 140 and
     * 190, that is 100 + 80 - 40 and 200 - 40/4.
     */
    public void showRedSign(View btnView) {
        try {
            if (btnView.getWidth() > 0) {
                int signSize = AppUtil.dp2Px(15);
                int xy[] = new int[2];
                btnView.getLocationOnScreen(xy);
                int margin_start = xy[0] + btnView.getWidth();
                int margin_top = xy[1];
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(signSize, signSize);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(margin_start - signSize, margin_top - signSize / 4, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void placeholder() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.debug("AppMain", "### onStart().....");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.debug("AppMain", "### onPause().....");
    }

    /**
     * Each resume builds a new AdRequestHandler from the int_id string resource, requests an
     * interstitial and shows the banner. Only the first resume of this instance runs
     * doActionFirstLaunch.
     */
    @Override
    protected void onResume() {
        super.onResume();


        String int_id=getResources().getString(R.string.int_id);
        adhandler=new AdRequestHandler(int_id,AppMain.this,this);
        adhandler.requestInterstitial_handler(this);
        adhandler.show_banner();
        Log.debug("AppMain", "### onResume().....");
        try {
            // launchCount is 0 only on the first resume after onCreate, because it is incremented
            // below on every pass that does not throw.
            if (launchCount == 0) {
                this.doActionFirstLaunch();
                this.placeholder();
                if (AppUtil.hasInternet())
                {
                }

            } else {
                this.placeholder();
                if (AppUtil.hasInternet())
                {
                }
            }
            launchCount += 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
      }

    /**
     * Case 1 looks only at grantResults[0]. For the onCreate request that is CAMERA, the first
     * entry of its array, so setup proceeds when the camera is allowed even if other permissions
     * are denied. For requestRead it is READ_EXTERNAL_STORAGE. An empty array, as on cancellation,
     * is treated as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    android.util.Log.d("TAG", "@@@ PERMISSIONS grant");
                    File venusFolder = new File("storage/emulated/0/Android/data/"
                            + getPackageName() + "/venus/");
                    File packageFolder = new File("storage/emulated/0/Android/data/"
                            + getPackageName());
                    if (!packageFolder.exists()) {
                        packageFolder.mkdir();
                    }
                    if (!venusFolder.exists()) {
                        venusFolder.mkdir();
                    }
                    initAppEnvironment();
                    loadMedia();
                } else {
                    android.util.Log.d("TAG", "@@@ PERMISSIONS Denied");
                    Toast.makeText(getApplicationContext(), "PERMISSIONS Denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Reading grantResults[0] from an empty array throws, and the exception is caught
            // here. A denial finishes the activity.
            case 2001: {
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(AppMain.instance, "Permission granted!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(AppMain.instance, "Permission rejected! Your app may not work properly!", Toast.LENGTH_SHORT).show();
                        this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // On grant it opens CameraMain; on denial it shows a toast and stays on this screen.
            case 2002: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(AppMain.instance, "Permission granted!", Toast.LENGTH_SHORT).show();

                    Intent makeupIntent = new Intent(AppMain.instance, CameraMain.class);
                    startActivity(makeupIntent);

                } else {
                    Toast.makeText(AppMain.instance, "Permission rejected! Your app may work improperly!", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Both branches open MakeupStudio: the gallery branch after preparing the picked file, the
     * camera branch right away.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        android.util.Log.e("AppMain","# i2"+resultCode+",,,i"+requestCode);
        switch (requestCode) {
            // resultCode is not checked. A cancelled pick delivers a null intent, so getData
            // throws, the exception is caught, and nothing opens.
            case RESULT_FROM_GALLERY:
                try {
                    // Flags for the editor: the image came from the gallery, and MyUtils.isboolean
                    // is cleared before the new URI is stored.
                    ImageUtill.isFromGallery = true;
                    MyUtils.isboolean = false;

                    ImageUtill.selectedImageUri = intent.getData();
                    util.uripath=ImageUtill.selectedImageUri;

                    String selectedPath = MyUtils.getRealPathFromURI(getApplicationContext(), ImageUtill.selectedImageUri);
                    // getRightAngleImage returns null when reading, decoding or writing fails, and
                    // in that case the editor is not opened.
                    if (getRightAngleImage(selectedPath) != null) {
                        Intent editorIntent = new Intent(this,
                                MakeupStudio.class);
                        startActivity(editorIntent);
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

            case CAMERA_REQUEST:
                try {
                    // MakeupStudio is started even when the capture was cancelled, and in that
                    // case the previous selected_uri_path is kept.
                    if (resultCode == Activity.RESULT_OK) {
                        // Expects the "data" extra to be a String holding a URI; any other type
                        // makes the cast throw, which the empty catch below swallows.
                        MyUtils.selected_uri_path = Uri
                                .parse((String) intent.getExtras().get("data"));

                    }
                    Intent editorIntent = new Intent(
                            getApplicationContext(), MakeupStudio.class);
                    editorIntent.putExtra("CoMode", "PH_MAKEUP");
                    startActivity(editorIntent);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }


    /**
     * Maps the EXIF orientation tag to degrees: NORMAL and UNDEFINED give 0, the three rotate tags
     * give 90, 180 and 270, and any other value, such as a flip, gives 90. rotateImage then does
     * the work; any exception shows a toast and returns null.
     */
    private String getRightAngleImage(String photoPath) {

        try {
            ExifInterface ei = new ExifInterface(photoPath);
            int degree = 90;
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    degree = 0;
                    break;
                default:
                    degree = 90;
                    break;
            }

           return rotateImage(degree, photoPath);


        } catch (Exception e) {
            Toast.makeText(this, "Error getting image, try again", Toast.LENGTH_LONG).show();


        }

        return null;

    }

    /**
     * Decodes the image twice: first bounds only, to get a sample size for a target of MyUtils.w
     * by MyUtils.h - 100 (1820 for an h of 1920), then the downsampled pixels. The result goes to
     * mFileTemp as a JPEG at quality 100. Zero or negative degrees stop there and return the
     * original path.
     */
    private String rotateImage(int degree, String imagePath) {

        if (degree <= 0) {
            try {

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, opts);
                opts.inSampleSize = MyUtils.calculateInSampleSize(opts,
                        MyUtils.w, MyUtils.h - 100);
                opts.inJustDecodeBounds = false;
                Bitmap b = BitmapFactory.decodeFile(imagePath, opts);

                FileOutputStream out = new FileOutputStream(mFileTemp);
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();
                out.close();

            } catch (Exception e) {
                Toast.makeText(AppMain.this, "Error getting image, try again", Toast.LENGTH_LONG).show();
                imagePath = null;
            }
        } else {
            try {


                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, opts);
                opts.inSampleSize = MyUtils.calculateInSampleSize(opts,
                        MyUtils.w, MyUtils.h - 100);
                opts.inJustDecodeBounds = false;
                // Decoded pixels are already reduced by the sample size, so memory use follows the
                // target size rather than the file's full resolution.
                Bitmap b = BitmapFactory.decodeFile(imagePath, opts);

                FileOutputStream out = new FileOutputStream(mFileTemp);
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);


                // Rotates only landscape bitmaps: a 4000x3000 photo tagged 90 becomes portrait,
                // while a 3000x4000 one with the same tag is kept as it is. mFileTemp has already
                // received the unrotated copy.
                Matrix matrix = new Matrix();
                if (b.getWidth() > b.getHeight()) {
                    matrix.setRotate(degree);
                    b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

                }

                FileOutputStream fOut = out;

                // The extension is the text after the last dot of the file name, compared without
                // case: "png" writes PNG, while "jpg" or "jpeg" write JPEG, both at quality 100,
                // back to the original path.
                String filename = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                String extension = filename.substring(filename.lastIndexOf(".") + 1);
                FileOutputStream f = new FileOutputStream(imagePath);

                if (extension.equalsIgnoreCase("png")) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, f);

                } else if (extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, f);
                }

                // fOut refers to the same stream as out, so this flushes and closes the mFileTemp
                // stream opened earlier.
                fOut.flush();
                fOut.close();

            } catch (Exception e) {
                Toast.makeText(AppMain.this, "Error getting image, try again", Toast.LENGTH_LONG).show();
                imagePath = null;
            }
        }
        return imagePath;
    }

    /**
     * Static, so any Context can show it, but its size uses AppMain.screenWidth and screenHeight,
     * which stay 0 until onCreate has run. With a 1080x1920 screen and 10dp = 30 px, 50dp = 150
     * px, the dialog is 1020 by 1620 px.
     */
    public static void showHelpTipsDialog(Context context) {
        Log.debug("AppMain", "## showTipsDialog ... ");
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.help_tips_dialog);
        Button btn = (Button) dialog.findViewById(R.id.btTopX);
        btn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        int mx = AppUtil.dp2Px(10);
        int my = AppUtil.dp2Px(50);
        WindowManager.LayoutParams  wmlp = dialog.getWindow().getAttributes();
        wmlp.width = (AppMain.screenWidth - mx*2) ;
        wmlp.height = (AppMain.screenHeight -my*2) ;
        dialog.getWindow().setAttributes(wmlp);
        dialog.show();
    }

    /**
     * Keeps launch statistics in preferences. A launch with internet resets the offline and
     * forced-prompt counters; an offline launch adds one to the offline counter. Once 20 offline
     * launches in a row are reached, each further offline launch adds one to the forced count and
     * shows the update dialog, and at a forced count of 5 (the 24th straight offline launch) it is
     * forced.
     */
    public void doActionFirstLaunch() {
        Log.debug("AppMain", "## doActionFirstLaunch... ");
        try {
            this.cancelPushAlarm();
            int noInternetCount = PrefSave.getInt("App_Offline_Count", 0);
            int forceUpdateCount = PrefSave.getInt("App_ShowForce_Count", 0);
            int launchCount = PrefSave.getInt("App_Launch_Total", 0);
            long curTime = System.currentTimeMillis();
            // On the first run no install time is stored, so the default curTime comes back; the
            // equality test below uses this to save the install time just once.
            long timeInstalled = PrefSave.getLong("App_Install_Time", curTime);

            long daysInstalled = (curTime - timeInstalled) / 1000 / (3600 * 24);

            if (AppUtil.hasInternet()) {
                forceUpdateCount = 0;
                noInternetCount = 0;
            } else
                noInternetCount += 1;
            launchCount += 1;

            PrefSave.setInt("App_Launch_Total", launchCount);
            PrefSave.setInt("App_Offline_Count", noInternetCount);
            // Counts only launches that are offline and already at or beyond 20 in a row; an
            // online launch has reset both counters above.
            if (noInternetCount >= 20 && !AppUtil.hasInternet()) forceUpdateCount += 1;
            PrefSave.setInt("App_ShowForce_Count", forceUpdateCount);

            if (timeInstalled == curTime)
                PrefSave.setLong("App_Install_Time", curTime);

            // When this branch runs the dialog is shown on every launch, and forceUpdate switches
            // it to the variant without an Update button.
            if (noInternetCount >= 20) {
                if (forceUpdateCount >= 5)
                    forceUpdate = true;
                this.showUpdateDialog();
            } else if (AppUtil.hasInternet()) {
                if (launchCount % 15 == 0) {
                } else if (launchCount % 7 == 0) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the signature check on its own thread, so package lookup and hashing stay off the UI
     * thread; a failed check ends the process through exitApp.
     */
    public void checkValidApp() {
        Log.debug("AppMain", "## checkValidApp...");
        ValidAppChecker checker = new ValidAppChecker(this);
        checker.start();
    }

    /**
     * AlarmManager.cancel removes any alarm whose PendingIntent matches this one, so the receiver
     * class and request code 12345 must equal those used when the alarm was set. It needs
     * AppMain.instance, so it must run after onCreate.
     */
    public void cancelPushAlarm() {
        try {
            Intent intent = new Intent(AppMain.instance, PushReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(AppMain.instance, 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Get the AlarmManager service
            AlarmManager am = (AlarmManager) AppMain.instance.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onExitCleanup() {
        if (AppMain.isGoldVersion) {

        }
    }

    /**
     * Runs cleanup, tells the native library to exit, finishes the activity and then kills its own
     * process, so nothing placed after killProcess would run.
     */
    public void exitApp() {
        try {
            this.onExitCleanup();
            NativeFunc.exit();
            this.finish();
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static dialog with a title and message where both the header close button and OK (relabelled
     * "Close") just dismiss it. The No and Cancel buttons are hidden.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.app_dialog);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
        ((Button) dialog.findViewById(R.id.btClose)).setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
        Button btOK = (Button) dialog.findViewById(R.id.btOK);
        btOK.setText("Close");
        btOK.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btNo = (Button) dialog.findViewById(R.id.btNo);
        btNo.setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.btCancel)).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Starts the twinkle animation loaded by initAppEnvironment, so calling this earlier would
     * pass a null animation. OK dismisses the dialog and opens this package's store page.
     */
    public void showLoveAppDialog() {
        final Dialog dialog = new Dialog(AppMain.instance, R.style.dialog_style);
        dialog.setContentView(R.layout.loveapp_dialog);
        ImageView ivTwinkle = (ImageView) dialog.findViewById(R.id.ivStarLove);
        ivTwinkle.startAnimation(twinkleAnimation);

        Button btNo = (Button) dialog.findViewById(R.id.btNo);
        btNo.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btOK = (Button) dialog.findViewById(R.id.btOK);
        btOK.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SysHelper.openMarketStore("market://details?id=jaltadex.magic.facemakeover.camera.selfieeditor");
            }
        });
        dialog.show();
    }

    /**
     * Not cancelable, so the back key does not close it. When forced, the message stays null and
     * the Update button is hidden, leaving Quit, which finishes the activity, as the only exit.
     * Otherwise Update dismisses the dialog and shows a toast that depends on connectivity.
     */
    public void showUpdateDialog() {
        String msg = null;
        if (!this.forceUpdate)
            msg = "You have not update the app for a long time. Some features were out of date and may not work properly any more. Do you want to check for update now?";

        final Dialog dialog = new Dialog(AppMain.instance, R.style.dialog_style);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(" Checking for Update");
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(msg);
        Button btCloseHeader = (Button) dialog.findViewById(R.id.btClose);
        btCloseHeader.setVisibility(View.GONE);

        if (forceUpdate) {
            Button btOK = (Button) dialog.findViewById(R.id.btOK);
            btOK.setVisibility(View.GONE);

        } else {
            Button btOK = (Button) dialog.findViewById(R.id.btOK);
            btOK.setText("Update");
            btOK.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (AppUtil.hasInternet()) {
                        Toast.makeText(AppMain.instance, "Updated Successfully!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppMain.instance, "Not Internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        Button btNo = (Button) dialog.findViewById(R.id.btNo);
        btNo.setText("Quit");
        btNo.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMain.this.finish();
            }
        });

        ((Button) dialog.findViewById(R.id.btCancel)).setVisibility(View.GONE);

        dialog.show();
    }

    public void showNewVersionDialog(String msg, final String url, String force) {
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(R.layout.app_dialog);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText("New version");
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(msg);
        Button btCloseHeader = (Button) dialog.findViewById(R.id.btClose);
        btCloseHeader.setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

        Button btUpdate = (Button) dialog.findViewById(R.id.btOK);
        btUpdate.setText("Update");
        btUpdate.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url.startsWith("http://")) {
                    SysHelper.openBrowser(url);
                } else if (url.startsWith("market://")) {
                    SysHelper.openMarketStore(url);
                } else {
                    SysHelper.openMarketStore("market://details?id=jaltadex.magic.facemakeover.camera.selfieeditor");
                }
                dialog.dismiss();
            }
        });
        Button btLater = (Button) dialog.findViewById(R.id.btNo);
        Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.GONE);
        if (force.equals("1")) {
            btCloseHeader.setVisibility(View.GONE);
            btLater.setText("Quit");
            btLater.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMain.this.finish();
                }
            });
        } else {
            btLater.setText("Later");
            btLater.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Fits the promo bitmap into the screen minus 40dp across and 100dp down while keeping its
     * aspect ratio. The bitmap is recycled when the dialog is closed or the banner tapped, so the
     * caller must not use it afterward.
     */
    public void showXPromoDialog(final Bitmap bitmap, final String appPackage) {
        Log.debug("AppMain", "## showXPromoApp ... ");

        try {
            final Dialog dialog = new Dialog(this, R.style.dialog_style);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup popView = (ViewGroup) inflater.inflate(R.layout.xpromo_dialog, null);
            int screenWidth = AppMain.screenWidth - AppUtil.dp2Px(40);
            int screenHeight = AppMain.screenHeight - AppUtil.dp2Px(100);
            int width = screenWidth;
            // Despite its name, height here first holds the width that fills the available height.
            // For a 1000 by 1600 area and a 500x1000 bitmap it is 800, which fits, giving 800 by
            // 1600. For a 1000x500 bitmap it is 3200, too wide, so the branch uses 1000 by 500
            // instead.
            int height = (int) ((float) screenHeight / bitmap.getHeight() * bitmap.getWidth());
            if (height > width) {
                width = screenWidth;
                height = (int) ((float) width / bitmap.getWidth() * bitmap.getHeight());
            } else {
                width = height;
                height = screenHeight;
            }
            dialog.addContentView(popView, new ViewGroup.LayoutParams(width, height));

            Button btClose = (Button) dialog.findViewById(R.id.btClose);
            btClose.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view) {
                    bitmap.recycle();
                    dialog.dismiss();
                }
            });

            ImageView ivBanner = (ImageView) dialog.findViewById(R.id.ivPromo);
            ivBanner.setImageBitmap(bitmap);
            ivBanner.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    bitmap.recycle();
                    dialog.dismiss();
                    SysHelper.openMarketStore("market://details?id=" + appPackage);
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any showing loading dialog with a new one that loops a 20-frame animation, whose
     * frame times add up to 1180 ms per cycle. It is not cancelable, so only dismissLoadingDialog
     * closes it, as the copy task's onPostExecute does.
     */
    public void showLoadingDialog(String msg) {
        try {
            if (this.loadingDialog != null && this.loadingDialog.isShowing())
                this.loadingDialog.dismiss();
            this.loadingDialog = new Dialog(AppMain.instance, R.style.dialog_style);
            this.loadingDialog.setContentView(R.layout.loading_dialog);

            AnimationDrawable fireAnimation = new AnimationDrawable();

            //add each frame to the animation, set the duration
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_000), 10);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_001), 50);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_002), 30);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_003), 70);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_004), 90);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_005), 70);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_006), 50);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_007), 30);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_008), 90);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_009), 70);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_010), 50);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_011), 70);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_012), 90);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_013), 30);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_014), 50);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_015), 90);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_016), 70);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_017), 50);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_018), 90);
            fireAnimation.addFrame(this.getResources().getDrawable(R.drawable.loading_019), 30);

            // false makes the animation repeat instead of stopping on its last frame.
            fireAnimation.setOneShot(false);

            //attach the animation to the imageview
            ImageView imageAnim = (ImageView) this.loadingDialog.findViewById(R.id.imageView);
            imageAnim.setImageDrawable(fireAnimation);

            // start the animation!
            fireAnimation.start();


            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists or it is not showing.
     */
    public void dismissLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }



    /**
     * Holds the activity it was built with and starts AppOptions from it when clicked, printing
     * any exception.
     */
    class AppOptionsClickListener implements View.OnClickListener {
        final AppMain appMain;

        AppOptionsClickListener(final AppMain appMain) {
            this.appMain = appMain;
        }

        public void onClick(final View view) {
            try {
                final Intent intent = new Intent(AppMain.instance, AppOptions.class);
                this.appMain.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class EmptyClickListener implements View.OnClickListener {
        final AppMain appMain;

        EmptyClickListener(final AppMain appMain) {
            this.appMain = appMain;
        }

        public void onClick(final View view) {
        }

    }

    /**
     * Runs on its own thread. It hashes each signing certificate of this package with SHA (SHA-1)
     * and compares the Base64 text against the key stored in a string resource. If nothing
     * matches, or any step throws, bValid stays false and exitApp ends the process.
     */
    class ValidAppChecker extends Thread {
        final AppMain appMain;

        ValidAppChecker(final AppMain appMain) {
            this.appMain = appMain;
        }

        public void run() {
            boolean bValid = false;
            try {
                PackageManager manager = this.appMain.getPackageManager();
                PackageInfo packageInfo = manager.getPackageInfo("jaltadex.magic.facemakeover.camera.selfieeditor", PackageManager.GET_SIGNATURES);
                String appHash = AppUtil.getKeyValue(R.string.k_AppKeyHash);
                Log.debug("AppMain", "appHash: " + appHash);
                for (Signature signature : packageInfo.signatures) {
                    MessageDigest messagedigest = MessageDigest.getInstance("SHA");
                    messagedigest.update(signature.toByteArray());
                    // Base64.DEFAULT ends its output with a line break, which trim() removes
                    // before the compare; a 20-byte SHA-1 digest becomes 28 characters.
                    String keyHash = Base64.encodeToString(messagedigest.digest(), Base64.DEFAULT);
                    Log.debug("AppMain", "keyHash: " + keyHash);
                    // Only keyHash is trimmed, so the stored appHash must not carry surrounding
                    // whitespace or no signature will match.
                    if (appHash.equals(keyHash.trim())) {
                        bValid = true;
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!bValid) {
                Log.debug("AppMain", "Not valid APK...");
                this.appMain.exitApp();
            }
        }
    }
}
