/*
 * Opens the market page for this package through SysHelper.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.content.Context;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;

/**
 * Opens this app's store page for rating.
 */
public class AppDataClass {

    public static void doRate(Context context) {
        // The market: link is opened through SysHelper; this context is not passed on.
        SysHelper.openMarketStore("market://details?id=jaltadex.magic.facemakeover.camera.selfieeditor");
    }
}
