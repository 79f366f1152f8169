/*
 * Button listener on the market-close screen that submits the order through
 * TradeMarketClose.submitOrder.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

final class MarketCloseActionListener implements View.OnClickListener 
{
	final TradeMarketClose close;
	
	MarketCloseActionListener(final TradeMarketClose close) 
	{ 
		this.close = close; 
	}
	
	@Override	
	public final void onClick(View arg0) 
	{
		close.submitOrder();
	}
}
