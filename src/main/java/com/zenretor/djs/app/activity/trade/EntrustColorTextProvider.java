/*
 * Supplies text colors and display strings for cells of the entrust query table. queryCode picks a
 * color for a field and value, and queryMessage turns a raw value into display text, formatted
 * with the quote's unit when PositionStore knows the code.
 */
package com.zenretor.djs.app.activity.trade;

import com.brilaria.net.DisplayFormatter;
import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.OrderQuery;

final class EntrustColorTextProvider implements OrderQuery
{
	final QueryEntrustPage page;
	
	EntrustColorTextProvider(final QueryEntrustPage qep) { this.page = qep; }
	
	@Override
	public final int queryCode(String arg0, String arg1, String arg2) {
		int color = page.getResources().getColor(R.color.nobg_accessory_text_color);
		// Only the buy/sell field gets a color: "B" is red and "S" is green. Every other field,
		// and any other value, keeps the default accessory color.
		if (arg0.equals("entrust_bs"))
		{
			if (arg1.equals("B"))
				color = page.getResources().getColor(R.color.trade_red);
			else if (arg1.equals("S"))
				color = page.getResources().getColor(R.color.green);
		}
		return color;
	}
	
	@Override
	public final String queryMessage(String arg0, String arg1, String arg2) {
		String result = null;
		if (arg1.equals("stock_name"))
		{
			result = PositionStore.getInstance().getStockName(arg0);
		}
		else
		{
			result = DisplayFormatter.translateValue(arg1, arg2);
		}
		TradeQuote mQuote = PositionStore.getInstance().getStock(arg0);
		if (mQuote!=null&&mQuote.merchInfo!=null&&mQuote.merchInfo.Unit!=null)
		{
			result = DisplayFormatter.formatPrice(arg1, result, mQuote.merchInfo.Unit.intValue());
		}
		if (arg1.equals("hold_id")&&result.equals(""))
		{
			result = "-";
		}
		// An empty result from either path is shown as "-", which also covers the hold_id case
		// above.
		return result.equals("") ? "-" : result;
	}
}
