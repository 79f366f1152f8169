/*
 * Dialog button listener whose click handler does nothing. It only keeps a reference to the detail
 * screen.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

final class TableDetailNoOpDialogListener implements DialogInterface.OnClickListener {
	final TradeTableDetail detail;
	
	TableDetailNoOpDialogListener(final TradeTableDetail ttd) { this.detail = ttd; }
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {}

}
