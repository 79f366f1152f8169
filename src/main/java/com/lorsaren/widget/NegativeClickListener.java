/*
 * Click handler for the cancel button. It calls the owner's negativeListener, if any, with the
 * dialog and -1; then, when autoDismiss is on, it cancels the dialog and clears the owner's dialog
 * field.
 */
package com.lorsaren.widget;

import android.app.Dialog;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	final CustomDialog owner;
	private final Dialog dialog;

	NegativeClickListener(CustomDialog owner,
			Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.negativeListener != null)
			this.owner.negativeListener.onClick(this.dialog, -1);
		if (this.owner.autoDismiss) {
			// Because this calls cancel() rather than dismiss(), an OnCancelListener set on the
			// dialog also fires on a button click, ahead of the dismiss listener.
			this.dialog.cancel();
			this.owner.dialog = null;
		}
	}
}
