/*
 * Click handler that, when SysHelper reports a connection, records the share through MakeupStudio,
 * opens this app's store page and closes the dialog. Without a connection it only shows a toast
 * and leaves the dialog open.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;

class RateClickListener implements View.OnClickListener {
	final MakeupStudio owner;
	final Dialog dialog;

	RateClickListener(MakeupStudio owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if(SysHelper.hasInternet()) {
			owner.markFeatureShared();
			SysHelper.openMarketStore("market://details?id=jaltadex.magic.facemakeover.camera.selfieeditor");
			dialog.dismiss();
		}
		else
			Toast.makeText(MakeupStudio.instance, "No Internet connection!", Toast.LENGTH_SHORT).show();
	}
}
