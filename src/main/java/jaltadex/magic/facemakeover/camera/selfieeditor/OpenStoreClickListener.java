/*
 * Click handler that opens this app's store page through SysHelper, with no connection check and
 * no dialog to close.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.view.View;

import jaltadex.magic.facemakeover.camera.selfieeditor.libapi.SysHelper;

class OpenStoreClickListener implements View.OnClickListener {
	final MakeupStudio owner;

	OpenStoreClickListener(MakeupStudio owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		SysHelper.openMarketStore("market://details?id=jaltadex.magic.facemakeover.camera.selfieeditor");
	}
}
