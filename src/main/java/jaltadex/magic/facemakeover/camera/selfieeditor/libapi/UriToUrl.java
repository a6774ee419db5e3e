/*
 * Turns a Uri into a file path by handing it, with the caller's context, to
 * MyUtils.getRealPathFromURI.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.content.Context;
import android.net.Uri;

import jaltadex.magic.facemakeover.camera.selfieeditor.MyUtils;

public class UriToUrl {
    public static String get(Context context, Uri uri) {
        return MyUtils.getRealPathFromURI(context, uri);
    }
}
