/*
 * Static Context, flag and Uri fields that any class can read or set.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.content.Context;
import android.net.Uri;

public class util {
    public static Context global_contex;
    public static boolean setfilter;
    public static Uri uripath;
}
