/*
 * Opens the opposite-open settings dialog for the market-close screen. The dialog is seeded from
 * the value shown in settingView and from the order quantity limits of the position's quote.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

import app.util.TextUtil;
import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;

final class MarketCloseConfirmListener implements View.OnClickListener 
{
	final TradeMarketClose close;
	
	MarketCloseConfirmListener(final TradeMarketClose close) 
	{ 
		this.close = close; 
	}
	
	@Override
	public final void onClick(View arg0)
	{
		int selectedValue = TextUtil.parseIntOrZero(close.settingView.getText().toString());
		TradeQuote quote = PositionStore.getInstance().getStock(close.stockCode);
		OppositeOpenSettings settings = new OppositeOpenSettings();
		// A positive number in the view, such as "5", enables the setting with offset "5". Text
		// that parses to 0 disables it, and the offset falls back to the quote's minimum order
		// quantity.
		settings.enabled = selectedValue > 0;
		settings.offset = selectedValue > 0 ? String.valueOf(selectedValue) : quote.minOrderQty;
		settings.minValue = quote.minOrderQty;
		settings.maxValue = quote.maxOrderQty;
		new OppositeOpenDialog(close, settings, new MarketCloseResultCallback(this));
	}
}
