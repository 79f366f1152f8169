/*
 * Dialog button listener that cancels an entrust by passing its stored string to
 * PositionService.cancelEntrust, with the detail activity as context.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

import com.zenretor.djs.core.biz.position.PositionService;

final class TableDetailStringCancelListener implements DialogInterface.OnClickListener 
{
	final TradeTableDetail detail;
	
	private final String value;
	
	TableDetailStringCancelListener(final TradeTableDetail ttd, final String value)
	{ 
		this.detail = ttd; 
		this.value = value;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) 
	{
		PositionService.getInstance(detail).cancelEntrust(value);
	}
}
