/*
 * Each request first reads the value flag in the AdsNO preferences and returns at once when it is
 * set. An interstitial is built fresh on each call and shown from its load callback. The banner is
 * an AdView tagged banner and added to the activity's content frame; it is hidden if loading
 * fails.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * An interstitial for the given unit id, shown once loaded, and a banner at the bottom of the
 * activity; neither once Pro is bought (the AdsNO flag that Meri_Add_Wali_Class reads).
 */
public class AdRequestHandler {

    static final String BANNER_ID = "YOUR_AD_UNIT_ID";
    static final String BANNER_TAG = "banner";
    Activity activity;
    String adUnitId;
    InterstitialAd interstitialAd;

    public AdRequestHandler(Activity activity) {
        this.activity = activity;
    }

    public AdRequestHandler(String adUnitId, Activity activity, Activity context) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    /**
     * The preference check and the ad use the context passed here, not the stored activity.
     */
    public void requestInterstitial_handler(Activity context) {
        if (context.getSharedPreferences("AdsNO", 0).getBoolean("value", false))
            return;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it finishes loading.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * AppMain calls this on every resume, so a banner already added is kept.
     */
    public void show_banner() {
        // The tag lookup finds a banner left by an earlier call.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content.findViewWithTag(BANNER_TAG) != null || activity.getSharedPreferences("AdsNO", 0).getBoolean("value", false))
            return;
        final AdView adView = new AdView(activity);
        adView.setTag(BANNER_TAG);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE, rather than invisible, so a failed banner takes no space.
                adView.setVisibility(View.GONE);
            }
        });
        // The banner sits at the bottom centre, over whatever the content frame already shows.
        content.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
