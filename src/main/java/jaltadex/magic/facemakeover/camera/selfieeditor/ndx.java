/*
 * On construction, Base64-encodes the app's package name and checks it for an embedded string. If
 * the string is absent, it logs the encoding and, after 100 ms, kills the process and finishes the
 * activity.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class ndx {

    private Context mContext;
    String app;

    public ndx(Context pContext) {
        this.mContext = pContext;
        lib();
    }

    public void lib() {
        app = mContext.getPackageName();
        byte[] data = new byte[0];

        try {
            data = app.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Base64.DEFAULT ends the output with a line break, which the contains check tolerates.
        String MK_Lib = Base64.encodeToString(data, Base64.DEFAULT);

        if (MK_Lib.contains("eWl4b24ubWFnaWMuZmFjZW1ha2Vv") == false) {
            Log.d("REGG_IN", MK_Lib);
            Handler handler = new Handler();
            // The cast requires the constructor to receive an Activity, and the no-argument
            // Handler needs a Looper on the constructing thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    if (Build.VERSION.SDK_INT >= 16) {
                        ((Activity) mContext).finishAffinity();
                    } else {
                        ((Activity) mContext).finish();
                    }
                    System.exit(0);
                }
            }, 100);

        } else {
            Log.d("REGG_OUT", MK_Lib);
        }
    }

}
