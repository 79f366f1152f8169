/*
 * Cancel-button listener for OppositeOpenDialog. A click cancels the dialog interface it is called
 * for, and the stored dialog reference is not used.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

final class OppositeOpenCancelListener implements DialogInterface.OnClickListener {

	final OppositeOpenDialog dialog;

	OppositeOpenCancelListener(OppositeOpenDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}
}
