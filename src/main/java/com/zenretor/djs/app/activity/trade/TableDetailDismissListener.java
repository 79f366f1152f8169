/*
 * Dialog button listener whose handler is empty, so the click triggers no action of its own.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

final class TableDetailDismissListener implements DialogInterface.OnClickListener
{
	final TradeTableDetail detail;
	
	TableDetailDismissListener(final TradeTableDetail ttd) { this.detail = ttd; }

	@Override
	public final void onClick(DialogInterface arg0, int arg1) 
	{
		// Do Nothing
	}
}
