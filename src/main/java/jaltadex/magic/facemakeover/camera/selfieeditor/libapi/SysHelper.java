/*
 * Keeps the current Activity and app facts (save folder, version) in static fields set by init.
 * These are used to open store or web pages and to share a saved photo. createSaveFolder,
 * openMarketStore and openBrowser rely on what init stores, so init must come first.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class SysHelper {
    static private Activity activity = null;
    static public String saveFolderPath = "";
    static public int versionCode = 0;
    static public String versionName = "";
    static public boolean debugEnabled = false;

    static public void init(Activity act, String appId) {
        activity = act;
        // The trailing slash lets createSaveFolder append folder names directly.
        saveFolderPath = act.getExternalFilesDir(null).getAbsolutePath() + "/";
        try {
            // If the version lookup fails, the error is printed and versionCode and versionName
            // keep their earlier values.
            PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public void createSaveFolder(String[] dirs) {
        for (String dir : dirs)
            new File(saveFolderPath + dir).mkdirs();
    }

    static public String getDeviceID() {
        return AppUtil.getDeviceUID();
    }

    static public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    static public long getTimestamp() {
        return AppUtil.getLocalTime();
    }

    static public boolean hasInternet() {
        return AppUtil.hasInternet();
    }

    // Without a store app, the same page opens in the browser.
    static public void openMarketStore(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            openBrowser(url.replace("market://", "https://play.google.com/store/apps/"));
        }
    }

    static public void openBrowser(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // A missing browser or an unusable url is only printed and nothing is shown to the
            // user.
            e.printStackTrace();
        }
    }

    static private Intent sendIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return intent;
    }

    static public void sharePhotoChooser(Activity act, String path) {
        act.startActivity(Intent.createChooser(sendIntent(path), "Share photo"));
    }

    static public void shareToInstagram(Activity act, String path) {
        Intent intent = sendIntent(path);
        // Naming one package skips the chooser. If that app is absent, startActivity throws and a
        // short toast reports it.
        intent.setPackage("com.instagram.android");
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, "Instagram is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
