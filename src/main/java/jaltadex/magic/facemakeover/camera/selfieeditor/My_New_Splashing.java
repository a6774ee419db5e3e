/*
 * Builds the start screen in code: a centered looping Lottie animation, a title, a start button
 * and a button that buys a pro item through BillingProcessor. Both buttons only set buttonClicked
 * and start an animation, and the animation end listeners act on that flag. The fade-out end opens
 * AppMain and then calls meraAd.ADD_Chalao, and the fade-in end starts the purchase. onResume
 * clears the flag and replays both animations, so that entrance pass triggers nothing. The billing
 * processor is created in onCreate, sees activity results first and is released in onDestroy. A
 * completed purchase hides the pro button and stores true under "value" in the "AdsNO"
 * preferences.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

public class My_New_Splashing extends Activity implements BillingProcessor.IBillingHandler {

    private static final String TAG = "InAppBilling";

    /**
     * Product id of the pro item; the fade-in listener passes the same id as a literal rather than
     * this constant.
     */
    static final String ITEM_SKU = "jaltadex.facemakeover.pro.key";
    ndx packageVerifier;
    Animation fadeOutAnim, fadeInAnim;
    Button startButton;
    Meri_Add_Wali_Class meraAd;
    LottieAnimationView  lottieView;
    TextView titleView;
    Button proButton;
    /**
     * Shared by both click handlers and both animation end listeners. True means the user tapped,
     * so the next animation end performs its action. onResume sets it false before replaying the
     * animations.
     */
    boolean buttonClicked=false;
    BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_out);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                 // The fade-in animation also runs on every resume, so this check keeps that
                 // replay from opening the purchase flow.
                 if (buttonClicked) {
                     billingProcessor.purchase(My_New_Splashing.this, "jaltadex.facemakeover.pro.key");

                 }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(buttonClicked) {
                    // Starts AppMain without finishing this activity, which stays in the back
                    // stack beneath it.
                    Intent intent = new Intent(My_New_Splashing.this, AppMain.class);
                    startActivity(intent);
                    meraAd.ADD_Chalao();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        SharedPreferences obj = getSharedPreferences("AdsNO", 0);
        boolean adis = obj.getBoolean("value", false);

        RelativeLayout InnerRelativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lottieView = new LottieAnimationView(this);
        startButton = new Button(this);
        proButton = new Button(this);
        titleView = new TextView(this);

        proButton.setBackgroundResource(R.drawable.abc_ic_star_black_16dp);

        proButton.setTextSize(17);
        proButton.setTextColor(Color.parseColor("#F52020"));
        proButton.setText("Get Pro Version");
        // Ids are set by hand because RelativeLayout rules refer to views by id. 18 is the anchor
        // used to place the start button's container above this button.
        proButton.setId(18);

        titleView.setTextSize(30);
        titleView.setTextColor(Color.parseColor("#000000"));
        titleView.setText(getString(R.string.app_name));
        titleView.setId(22);


        startButton.setBackgroundResource(R.drawable.abc_ic_star_black_36dp);

        startButton.setTextSize(20);
        lottieView.setAnimation(R.raw.makeup);
        lottieView.loop(true);
        lottieView.playAnimation();

        startButton.setTextColor(Color.parseColor("#ffffff"));
        startButton.setText("Let's Start");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            startButton.setAllCaps(false);
        }
        startButton.setId(1);
        packageVerifier= new ndx(getApplicationContext());

            proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClicked=true;
                proButton.startAnimation(fadeInAnim);


            }
        });


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClicked=true;
                startButton.startAnimation(fadeOutAnim);

            }
        });

        //To get height and width in dp for different device
        Resources r = getResources();
        // Converts density-independent sizes to pixels for this screen. For example, 60 dp at
        // density 2.0 gives 120 px, which pxh supplies as the height of both buttons and the start
        // button's container.
        int pxwidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,280, r.getDisplayMetrics());
        int pxh= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60, r.getDisplayMetrics());
        int pxTx= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80, r.getDisplayMetrics());
        int bottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, r.getDisplayMetrics());
        int top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30, r.getDisplayMetrics());

        //Layout of Start Button
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,pxh);
        // Pro button row: pinned to the parent's bottom with a 300 px right margin, a raw pixel
        // value not scaled by density.
        RelativeLayout.LayoutParams lptv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,pxh);
        lptv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lptv.addRule(RelativeLayout.ALIGN_LEFT,-1);
        lptv.setMargins(0,0,300, 0);


        //Layout of Inner Button
        RelativeLayout.LayoutParams Irlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pxh);
        Irlp.addRule(RelativeLayout.ABOVE,proButton.getId());
        Irlp.setMargins(300,0,0, 0);
        Irlp.addRule(RelativeLayout.ALIGN_RIGHT,-1);

        //Layout of the animation view
        RelativeLayout.LayoutParams lottieParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lottieParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        lottieParams.setMargins(0,0,0,0);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
        titleParams.setMargins(0,200,0, 0);

        // Views added later draw above earlier ones, so the title, added last, stays visible over
        // the animation where they overlap.
        InnerRelativeLayout.addView(startButton,lp);
        relativeLayout.addView(InnerRelativeLayout,Irlp);
        relativeLayout.addView(proButton,lptv);
        relativeLayout.addView(lottieView,lottieParams);
        relativeLayout.addView(titleView,titleParams);
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(relativeLayout, rlp);
        // meraAd is assigned after the listeners that use it are registered. Those listeners only
        // reach it after a tap and an animation end, by which time it is set.
        meraAd=new Meri_Add_Wali_Class(this);
        // This activity is passed as the billing handler, so purchase results arrive in
        // onProductPurchased and the other callbacks below.
        billingProcessor = new BillingProcessor(this,
                "YOUR_GOOGLE_PLAY_LICENSE_KEY",
                this);
        billingProcessor.initialize();
        requestPermissions();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display plays both animations too.
        // Clearing the flag first makes their end callbacks do nothing.
        buttonClicked=false;
        proButton.startAnimation(fadeInAnim);
        startButton.startAnimation(fadeOutAnim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // The billing library sees the result first; only results it does not handle reach the
       // default handling.
       if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
           super.onActivityResult(requestCode, resultCode, data);
    }





    /**
     * Runs delayAds on the main thread either way. From another thread it is posted with
     * runOnUiThread; on the main thread it runs directly.
     */
    public void showInterstitial(){
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    meraAd.delayAds();

                }});
        } else {
            meraAd.delayAds();
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from release is ignored, so destruction finishes regardless.
        try{
            if(billingProcessor!=null){
                billingProcessor.release();
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        viewDialog();
    }
    void viewDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Do you want to exit?");
        builder.setPositiveButton(getString(R.string.s3),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity finishes this activity and those below it in the task
                        // with the same affinity, closing the whole stack rather than just this
                        // screen.
                        finishAffinity();
                    }
                });
        builder.setNegativeButton(getString(R.string.s4),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        meraAd.ADD_Chalao();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    public void onProductPurchased(String productId, TransactionDetails details) {
        // INVISIBLE rather than GONE keeps the button's space, so the start button's container,
        // placed above it by id, keeps its position.
        proButton.setVisibility(View.INVISIBLE);
        SharedPreferences shared = getSharedPreferences("AdsNO", 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("value", true);
        // commit writes synchronously, so the flag is stored before the callback returns; onCreate
        // reads the same file and key.
        editor.commit();
    }



    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {
    }


    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requests only the permissions not yet granted, with request code 0. When none are missing,
     * no system dialog appears.
     */
    private void requestPermissions() {
        List<String> needPermissions = getMissingPermissions(STORAGE_PERMISSIONS);
        if (!needPermissions.isEmpty()) {
            needPermissionsRationale(needPermissions);
            String[] requestPermissions = new String[needPermissions.size()];
            needPermissions.toArray(requestPermissions);
            // make the user approve the permission request
            ActivityCompat.requestPermissions(
                    this,
                    requestPermissions,
                    0
            );
        }
    }

    /**
     * Returns true as soon as any listed permission should show a rationale; returns false for an
     * empty list or when none should.
     */
    private boolean needPermissionsRationale(List<String> missingPermissions) {

        for (String permission : missingPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    /**
     * Returns the required permissions whose check is not PERMISSION_GRANTED, in the order given;
     * the list is empty when all are granted.
     */
    private List<String> getMissingPermissions(String[] requiredPermissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : requiredPermissions) {

            int permissionCheck = ContextCompat.checkSelfPermission(this.getApplicationContext(), permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);

            }
        }
        return missingPermissions;
    }

}
