/*
 * Default dismiss hook that CustomDialog installs; on dismissal it nulls the owner's dialog field,
 * so isShowing() reports false.
 */
package com.lorsaren.widget;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final CustomDialog owner;

	DialogDismissListener(CustomDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		this.owner.dialog = null;
	}
}
