/*
 * Click handler for the submit button. It calls the owner's positiveListener, if any, with the
 * dialog and 1; then, when autoDismiss is on, it cancels the dialog and clears the owner's dialog
 * field.
 */
package com.lorsaren.widget;

import android.app.Dialog;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final CustomDialog owner;
	private final Dialog dialog;

	PositiveClickListener(CustomDialog owner,
			Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.positiveListener != null)
			this.owner.positiveListener.onClick(this.dialog, 1);
		if (this.owner.autoDismiss) {
			// cancel() also triggers any OnCancelListener on the dialog, then its dismiss
			// listener.
			this.dialog.cancel();
			this.owner.dialog = null;
		}
	}
}
