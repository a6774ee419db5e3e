/*
 * Decodes images and reads raw files from the app's assets, and lists asset folders. loadHeader
 * stores the application context that getBitmapPath, getFolderFiles and getFilesCnt use, so it
 * must run before them. getAssetImage takes its own context instead.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.List;

public class ResMgr {
    static private Context context = null;

    static public void loadHeader(Activity act) {
        context = act.getApplicationContext();
    }

    static public Bitmap getAssetImage(Context ctx, String path) {
        return decodeAsset(ctx, path, 1);
    }

    static public Bitmap getBitmapPath(String path, int sample) {
        return decodeAsset(context, path, sample);
    }

    /**
     * Any failure, such as a missing asset, is printed and gives null. Sample 2 halves each side.
     */
    static private Bitmap decodeAsset(Context ctx, String path, int sample) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            InputStream is = ctx.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(is, null, opts);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    static public byte[] getDataPath(String path) {
        return AppUtil.getAssetFile(path);
    }

    static public byte[] getDataPath(String dir, String file) {
        // Joins with a slash, so ("frames", "a.png") reads "frames/a.png".
        return AppUtil.getAssetFile(dir + "/" + file);
    }

    // Adds "folder/name" for each file in the asset folder.
    static public void getFolderFiles(String folder, List<String> out) {
        try {
            // Appends to out without clearing it, so calling twice adds each entry twice. A failed
            // listing leaves out unchanged.
            for (String name : context.getAssets().list(folder))
                out.add(folder + "/" + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public int getFilesCnt(String folder) {
        try {
            return context.getAssets().list(folder).length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed listing reports 0, the same as an empty folder.
        return 0;
    }
}
