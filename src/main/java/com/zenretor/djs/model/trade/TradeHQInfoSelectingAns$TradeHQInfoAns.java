/*
 * One row of the quote answer, created and filled for each body array element by
 * TradeHQInfoSelectingAns.fromJsonString; every value, prices included, stays a String.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeHQInfoSelectingAns$TradeHQInfoAns extends JsonBean{
	public String stock_code;
	public String last_price;
	public String up_price;
	public String down_price;
	public String buy_price;
	public String sell_price;
	public String quote_time;
}
