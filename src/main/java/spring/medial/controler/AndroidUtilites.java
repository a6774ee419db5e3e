/*
 * Static helpers for screen density, display size and posting work to the application's main
 * handler. Density is read once when the class loads.
 */
package spring.medial.controler;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.example.opencvtest.MyApplication;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.util;

public class AndroidUtilites {

    /**
     * Stays 1 if the static initializer below cannot read the metrics.
     */
    public static float density = 1;

    static {
        // A failure is only printed and logged, so dp() then works with density 1.
        try {
            density = MyApplication.getContext().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error:AndroidUtilites:", "" + e.getMessage());
        }
    }

    /**
     * Converts dp to pixels, rounding up: at density 2.75, dp(10) is ceil(27.5) = 28. Negative
     * input rounds toward zero, since ceil is used.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        util.global_contex.getResources();
        // System Resources describe the whole display, independent of any app configuration.
        DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        util.global_contex.getResources();
        DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * A delay of 0 posts for the next loop pass; any other value is passed through as
     * milliseconds.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            MyApplication.applicationHandler.post(runnable);
        } else {
            MyApplication.applicationHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Removes only pending posts of this same Runnable instance, so callers must keep the
     * reference they posted.
     */
    public static void cancelRunOnUIThread(Runnable runnable) {
        MyApplication.applicationHandler.removeCallbacks(runnable);
    }
}
