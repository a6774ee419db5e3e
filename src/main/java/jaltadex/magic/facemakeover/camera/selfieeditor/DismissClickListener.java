/*
 * Click handler that dismisses the dialog it was given at construction each time the view it is
 * attached to is clicked.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final MakeupStudio owner;
	final Dialog dialog;

	DismissClickListener(MakeupStudio owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
