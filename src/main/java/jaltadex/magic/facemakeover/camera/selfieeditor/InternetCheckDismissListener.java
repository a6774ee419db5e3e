/*
 * Click handler that closes its dialog only when SysHelper reports a connection; otherwise the
 * dialog stays open and a short toast is shown through the shared MakeupStudio instance.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;

class InternetCheckDismissListener implements View.OnClickListener {
	final MakeupStudio owner;
	final Dialog dialog;

	InternetCheckDismissListener(MakeupStudio owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if(SysHelper.hasInternet()) {
			dialog.dismiss();
		}
		else
			Toast.makeText(MakeupStudio.instance, "No Internet connection!", Toast.LENGTH_SHORT).show();
	}
}
