/*
 * Dialog button listener that places the market-close order with its stored arguments through
 * PositionService.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

import com.zenretor.djs.core.biz.position.PositionService;

final class MarketCloseDialogListener implements DialogInterface.OnClickListener 
{
	final TradeMarketClose close;
	
	private final String[] args;
	
	MarketCloseDialogListener(final TradeMarketClose close, final String[] args) 
	{ 
		this.close = close;
		this.args = args;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {		
		// When the screen holds pendingParams, the order goes through placeOrderWithSerial with a
		// fixed serial argument. Otherwise it goes through plain placeOrder.
		if (close.pendingParams!=null)
		{
			PositionService.getInstance(close).placeOrderWithSerial(args, "9876");
		}
		else
		{
			PositionService.getInstance(close).placeOrder(args);
		}
	}
}
