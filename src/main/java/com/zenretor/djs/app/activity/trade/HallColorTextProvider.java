/*
 * Supplies colors and display text for the trade hall's account table. queryCode colors two
 * balance fields by comparing two values, and queryMessage formats a field value, applying the
 * quote's price unit when PositionStore has the code.
 */
package com.zenretor.djs.app.activity.trade;

import com.brilaria.net.DisplayFormatter;
import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.OrderQuery;

final class HallColorTextProvider implements OrderQuery
{
	final TradeHallPage page;
	
	HallColorTextProvider(final TradeHallPage page)
	{
		this.page = page;
	}
	
	@Override
	public final int queryCode(String arg0, String arg1, String arg2) 
	{
		int color = page.getResources().getColor(R.color.nobg_accessory_text_color);
		// Only booking_income and today_balance are compared, and only when both values are
		// present and not "-". For example, arg1 "120.5" and arg2 "100" give red and the reverse
		// gives green; equal values or unparseable numbers keep the default color.
		if((arg0.equals("booking_income") || arg0.equals("today_balance")) && 
				(!arg1.equals("") && !arg2.equals("") && !arg1.equals("-") && !arg2.equals("-")))
		{
			try {
				float f1 = Float.parseFloat(arg1);
				float f2 = Float.parseFloat(arg2);
				if(f1 > f2)
					color = page.getResources().getColor(R.color.trade_red);
				else if(f1 < f2)
					color = page.getResources().getColor(R.color.green);
				else
					;	//Do Nothing
			} catch (Exception ex) {
				// Do Nothing
			}
		}
		return color;
	}
	
	@Override
	public final String queryMessage(String code,String key,String value)
	{
		
		String msg= null;
		if(key.equals("risk") )
		{
			// A risk value gets a percent sign appended, so "35" becomes "35%". An empty result is
			// returned as is.
			msg=new StringBuilder(String.valueOf(value)).append("%").toString();
		}else
		{
			msg=DisplayFormatter.translateStatus(key, value);
		}
		
		TradeQuote stock = PositionStore.getInstance().getStock(code);
		if(stock!=null&&stock.merchInfo!=null && stock.merchInfo.Unit != null)
		{
			msg = DisplayFormatter.formatPrice(key, msg, stock.merchInfo.Unit.intValue());
		}
		
		return msg;
	}
}
