/*
 * One row of the holding detail answer. TradeHoldDeatilInfoAns.fromJsonString creates one per body
 * element and fills it through fromJsonString. Every field is a String, so prices, amounts,
 * profits and times stay as the text they arrived as; any arithmetic on them needs parsing first.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeHoldDeatilInfoAns$TradeHoldInfoAns extends JsonBean{
	public String hold_id;
	public String entrust_bs;
	public String open_price;
	public String hold_amount;
	public String open_amount;
	public String hold_price;
	public String stop_loss;
	public String stop_profit;
	public String business_no;
	public String entrust_time;
	public String yesterday_delay;
	public String charge;
	public String stock_code;
	public String margin;
	public String floating_profit;
	public String agent_id;
	public String other_id;
	public String floating_profit_calc;
	public String close_price;
}
