package com.zenretor.djs.app.activity.trade;

import android.view.View;

import com.brilaria.net.TradeQuote;

/**
 * Set on the sell button. Opens the order screen for its quote's code with entrust type 1.
 */
final class HallOrderOneClickListener implements View.OnClickListener 
{
	final HallProductAdapter adapter;
	private final TradeQuote item;
	
	HallOrderOneClickListener(final HallProductAdapter hpa, final TradeQuote item) 
	{
		this.adapter = hpa;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view)
	{
		TradeHallPage.openPosition(adapter.page, item.code, 1);
	}
}
