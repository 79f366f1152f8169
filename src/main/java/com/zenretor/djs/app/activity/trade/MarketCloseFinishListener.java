/*
 * Button listener that closes the market-close screen by finishing its activity.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

final class MarketCloseFinishListener implements View.OnClickListener {	
	final TradeMarketClose close;
	
	MarketCloseFinishListener(final TradeMarketClose close) 
	{ 
		this.close = close; 
	}
	
	@Override	
	public final void onClick(View arg0) 
	{
		close.finish();	
	}
}
