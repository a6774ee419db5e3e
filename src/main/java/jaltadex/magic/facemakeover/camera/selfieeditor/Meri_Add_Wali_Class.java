/*
 * Loads and shows full-screen interstitial ads from two networks, with AdMob first and Audience
 * Network as a fallback. A stored "AdsNO" preference flag, read once in the constructor, turns
 * every show method into a no-op when true. A failed AdMob load starts an Audience Network load,
 * and closing either ad requests a new AdMob ad. The public show methods differ only in pacing:
 * every call, every second call, every third call, or after a half-second loading dialog. The
 * constructor also checks the package name and ends the process when the check fails.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;

public class Meri_Add_Wali_Class {

    /**
     * Must be an Activity when the package check fails, because the delayed task casts it.
     */
    private Context mContext;

    //////////////////////////////////////////////////   Admob Ads Declare 1   ////////////////////////////////////////////////////////////////////////////////////////

    InterstitialAd mInterstitialAd;

    //////////////////////////////////////////////////  FB Ads Declare 1   ////////////////////////////////////////////////////////////////////////////////////////

    private com.facebook.ads.InterstitialAd interstitialAd;


    public Meri_Add_Wali_Class(Context mcontext)
    {
        mContext=mcontext;

        // AdsCount starts true so the first counter call shows an ad; a missing preference reads
        // as false, which allows ads.
        AdsCount=true;
        AdsCount2=0;
        SharedPreferences pref = mContext.getSharedPreferences("AdsNO", 0);
        AdsDekhao =pref.getBoolean("value",false);


        //////////////////////////////////////////////   Admob Ads Code 1   ////////////////////////////////////////////////////////////////////////////////////////

        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("Admob","Fail");
                    requestNewFbInterstitial();

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d("Admob","close");
                    requestNewInterstitial();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("Admob","Load");
                }
            });

            MK_Library();


            // The SDK is initialized before the Audience Network ad object is created.
            AudienceNetworkAds.initialize(mContext);
            interstitialAd = new com.facebook.ads.InterstitialAd(mContext, "YOUR_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {


                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("Admob", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    requestNewInterstitial();
                    Log.e("Admob", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("Admob", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("Admob", "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("Admob", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("Admob", "Interstitial ad impression logged!");
                }
            });


            Toast.makeText(mContext, "requesting", Toast.LENGTH_SHORT);


        }

    }




    //////////////////////////////////////////////   Admob Ads Code 2   ////////////////////////////////////////////////////////////////////////////////////////

    private void displayInterstitial() {
        if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
            Log.d("Admob","Admob displaed");
        }
        else if(interstitialAd.isAdLoaded())
        {
            interstitialAd.show();
            Log.d("Admob","fb displaed");
        }
    }

    private void requestNewInterstitial() {

        // Skips a new request while an ad is already loaded; the log line is written either way.
        if(!mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

        }
        Log.d("Admob","Admob requested");
    }

    private void requestNewFbInterstitial() {
        if(!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
        Log.d("Admob","facebook requested");
    }

    /**
     * AdsCount alternates for every-second-call pacing, AdsDekhao is the stored flag that
     * suppresses ads when true, and AdsCount2 cycles 0, 1, 2.
     */
    Boolean AdsCount;
    Boolean AdsDekhao;
    int AdsCount2;


    /**
     * Shows on calls 1, 3, 5 and so on: true shows and flips to false, and the next call only
     * flips it back.
     */
    public void ADD_Chalao_Counter()
    {

        ////	Preferences chak rahi hai bhai   /////
        if (!AdsDekhao) {
            if (AdsCount) {
                displayInterstitial();
                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT);
            }

            if (AdsCount) {
                AdsCount = false;
            } else {
                AdsCount = true;
            }
        }

    }

    /**
     * Same alternation as ADD_Chalao_Counter, but a cancelable dialog is shown first and the ad
     * 500 ms later on the main thread. Cancelling the dialog does not stop the delayed show.
     */
    public void delayAdsCounter()
    {

        ////	Preferences chak rahi hai bhai   /////
        if (!AdsDekhao) {
            if (AdsCount) {
                final ProgressDialog progress = new ProgressDialog(mContext);
                progress.setTitle("Loading");
                progress.setMessage("Ad loading...");
                progress.setCancelable(true);
                progress.show();

                final Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss(); // when the task active then close the dialog
                        displayInterstitial();
                    }
                }, 500);

                Toast.makeText(mContext, "displaying delay", Toast.LENGTH_SHORT);
            }

            if (AdsCount) {
                AdsCount = false;
            } else {
                AdsCount = true;
            }
        }

    }

    /**
     * Shows the dialog and the delayed ad on every call, with no counter.
     */
    public void delayAds()
    {

        ////	Preferences chak rahi hai bhai   /////
        if (!AdsDekhao) {

                final ProgressDialog progress = new ProgressDialog(mContext);
                progress.setTitle("Loading");
                progress.setMessage("Ad loading...");
                progress.setCancelable(true);
                progress.show();

                final Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss(); // when the task active then close the dialog
                        displayInterstitial();
                    }
                }, 500);

                Toast.makeText(mContext, "displaying delay", Toast.LENGTH_SHORT);


        }

    }

    /**
     * Shows on calls 1, 4, 7 and so on: 0 shows and moves to 1, then 1 goes to 2, then 2 wraps to
     * 0.
     */
    public void ADD_Chalao_Counter3()
    {

        ////	Preferences chak rahi hai bhai   /////
        if (!AdsDekhao) {
            if (AdsCount2 == 0) {
                displayInterstitial();
                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT);
            }


            if (AdsCount2 == 2) {
                AdsCount2 = 0;
            } else {
                AdsCount2 = AdsCount2 + 1;
            }
        }

    }


    /**
     * Tries to show an ad on every call unless ads are turned off.
     */
    public void ADD_Chalao()
    {

        ////	Preferences chak rahi hai bhai   /////
        if (!AdsDekhao) {


                displayInterstitial();
                Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT);



        }

    }



    //////////////////////////////////////////////	Jab apka app band ho tab yeh function call karna   //////////////////////////////////////////

    public void AdsDistroy()
    {
        // Only the Audience Network ad is destroyed; the AdMob object is not touched.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


    String FB_ID;

    /**
     * Base64-encodes the package name and compares it with fixed text. If the check fails, it
     * posts a task 100 ms later that ends the process. The Handler uses the calling thread's
     * looper, so this must run on a thread that has one.
     */
    public void MK_Library() {

        FB_ID = mContext.getPackageName();  // Get Package name using this comand

        byte[] fbID = new byte[0];
        try {
            fbID = FB_ID.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String encodedId = Base64.encodeToString(fbID,0);

        // contains is used, so the encoded name only needs to include the fixed text, and the
        // trailing newline that flag 0 (DEFAULT) adds does not matter.
        if (!encodedId.contains("eWl4b24ubWFnaWMuZmFjZW1ha2Vv"))
        {

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    // finishAffinity needs API 16; older versions fall back to finish.
                    if (android.os.Build.VERSION.SDK_INT >= 16)
                        ((Activity) mContext).finishAffinity();
                    else
                        ((Activity) mContext).finish();

                    System.exit(0);
                }
            }, 100);

        }

    }

}
