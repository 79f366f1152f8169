/*
 * Dialog button listener that carries a result code. Only code 200 is set as the activity result
 * and closes TradeTableDetail; any other code leaves the screen open.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

final class TableDetailResultListener implements DialogInterface.OnClickListener
{
	final TradeTableDetail detail;
	
	private final int resultCode;
	
	TableDetailResultListener(final TradeTableDetail ttd, final int i) 
	{ 
		this.detail = ttd;
		this.resultCode = i; 
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) 
	{
		if (resultCode == 200)
		{
			detail.setResult(resultCode);
			detail.finish();
		}
	}
}
