package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.util;

public class MakeupStudio extends Activity {
    private final int selectedTextColor;
    private boolean applied = false;
    private boolean faceRenderPending = false;
    public static int studioMode = 1;
    public static MakeupStudio instance = null;

    private MakeupView makeupviewobg;
    public ViewGroup photoLayout;
    public ViewGroup mainLayout;
    public ViewGroup adLayout;
    public ViewGroup editorLayout;
    private ViewGroup topBarLayout;
    private ViewGroup mainBarLayout;
    private ViewGroup makeupBarLayout;
    private ViewGroup compareLayout;
    private ViewGroup beautyBarLayout;
    private ViewGroup cosplayBarLayout;
    private ViewGroup acceBarLayout;

    private TextView compareText;
    private Button detailsButton;
    private LinearLayout mmode;
    private TextView showValueText;

    @Override
    public void onBackPressed() {
        // The system back key always offers the save dialog, even when nothing was applied, unlike
        // the on-screen back button.
        util.setfilter = true;
        showSaveDialog();
    }

    public void setActiveBar(ViewGroup barLayout) {
        try {
            // On the first call no bar has been recorded yet, so the tag is null and the
            // previous-selection lookup is skipped.
            ViewGroup cur = (ViewGroup) mainBarLayout.getTag();
            if (cur != null) {
                // the previous bar's icon is only read back, nothing is changed on it
                ImageView ivSelected = (ImageView) cur.getTag();
            }

            // The new bar's tag chain is ImageView, then TextView; a missing or mistyped tag
            // throws, and the catch below leaves the previous selection recorded unchanged.
            ImageView ivNewSelected = (ImageView) barLayout.getTag();
            TextView tv = (TextView) ivNewSelected.getTag();
            tv.setTextColor(selectedTextColor);

            // The main bar's tag records the active bar, so the next call can find the previous
            // selection through the same ImageView tag.
            mainBarLayout.setTag(barLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initViews() {
        // Initialize UI views and logic for makeup functionality
        photoLayout = (ViewGroup) findViewById(R.id.photoLayout);
        mainLayout = (ViewGroup) findViewById(R.id.mainLayout);
        mmode = (LinearLayout) findViewById(R.id.vEtBotLips);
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
        if (studioMode == 2) {
            ivIcon.setImageResource(R.drawable.icon_cosplay);
            tvHeader.setText("YouFace Cosplay");
        } else {
            ivIcon.setImageResource(R.drawable.icon_makeup);
            tvHeader.setText("YouFace Makeup");
        }

        // The view is built with the static instance rather than this, so instance has to be
        // assigned before initViews runs or the view gets a null context.
        makeupviewobg = new MakeupView(instance);
        makeupviewobg.setAnimBitmaps(new Bitmap[]{
                BitmapFactory.decodeResource(this.getResources(), R.drawable.star2_blue),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.star2_red),
                BitmapFactory.decodeResource(this.getResources(), R.drawable.star2_yellow),
        });
        makeupviewobg.setMoveIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_dragger));
        makeupviewobg.setEtMode(0);

        makeupviewobg
                .setListener(new ZoomImageView.OnMatrixChangeListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onUpdate() {
                    }

                    @Override
                    public void onEnd() {
                        // When a matrix gesture ends, the photo counts as edited: the back button
                        // then asks to save instead of leaving at once.
                        makeupviewobg.startTwinkle(10);
                        applied = true;
                        faceRenderPending = true;
                        detailsButton.setVisibility(View.VISIBLE);
                        photoLayout.invalidate();
                    }
                });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // This layout object is never used; only params above is applied to the view.
        new RelativeLayout.LayoutParams(50, 200);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The makeup view fills the photo layout, so it draws over the whole photo area.
        photoLayout.addView(makeupviewobg, params);

        ViewGroup btnBack = (ViewGroup) findViewById(R.id.vBack1);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlays();
                // Unedited photos skip the save dialog; util.setfilter is still set, as on the
                // system back key.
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
                hideOverlays();
                // Share and save both go through savePhoto; 1 selects sharing and 0 plain saving.
                savePhoto(1);
            }
        });
        ImageButton btnSaveImg = (ImageButton) findViewById(R.id.btSave);
        btnSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlays();
                savePhoto(0);
            }
        });

        compareText = (TextView) findViewById(R.id.tvCompare);
        showValueText = (TextView) findViewById(R.id.tvShowVal);

        final Button compareButton = (Button) findViewById(R.id.btCompare);
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the compare button is held, the makeup overlay is hidden and the photo is
                // refreshed in mode 0; release restores both. ACTION_CANCEL is not handled, so a
                // cancelled touch leaves the overlay hidden.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    compareText.setVisibility(View.VISIBLE);
                    compareButton.setBackgroundResource(R.drawable.finetune_unpresed);
                    makeupviewobg.setSkipDraw(true);
                    refreshPhoto(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    compareText.setVisibility(View.GONE);
                    compareButton.setBackgroundResource(R.drawable.finetune_presed);
                    makeupviewobg.setSkipDraw(false);
                    refreshPhoto(1);
                }
                // Returning true consumes the whole gesture so the ACTION_UP reaches this
                // listener.
                return true;
            }
        });

        detailsButton = (Button) findViewById(R.id.btDetails);
        detailsButton.setVisibility(View.VISIBLE);
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(true);
            }
        });

        setupMenuBar();

        setupFoundationMenu();
        setupSkinMenu();

        setupShareButtons();

        initViews2();

        //Setup Makeup Tools
        if (studioMode == 1) {
            setupFaceMenu();
            setupBrowMenu();
            setupEyeMenu();
            setupLipMenu();
        } else {
            //Setup Cosplay Tools
            setupCosplayMenu();
        }

        setupCosmeticsMenu();
        setupHairMenu();
        setupJewelryMenu();
        setupBeautyMenu();

        setupEffectsMenu();
    }


}
