/*
 * Dialog button listener that passes its stored argument array unchanged to
 * PositionService.cancelHoldChangePrice, with the detail activity as context.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

import com.zenretor.djs.core.biz.position.PositionService;

final class TableDetailCancelDialogListener implements DialogInterface.OnClickListener 
{
	final TradeTableDetail detail;
	
	private final String[] args;
	
	TableDetailCancelDialogListener(final TradeTableDetail ttd, final String[] args)
	{ 
		this.detail = ttd; 
		this.args = args;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) 
	{
		PositionService.getInstance(detail).cancelHoldChangePrice(args);
	}
	
}
