/*
 * Dialog button listener that finishes TradeTableDetail when clicked, without setting a result
 * code.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

final class TableDetailFinishDialogListener implements DialogInterface.OnClickListener
{
	final TradeTableDetail detail;
	
	TableDetailFinishDialogListener(final TradeTableDetail ttd) { this.detail = ttd; }
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) 
	{
		detail.finish();
	}

}
