/*
 * One row of the holding list answer, created per body element by
 * TradeHoldSelectingAns.fromJsonString. All values, including amounts, averages and stop levels,
 * are kept as strings.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeHoldSelectingAns$TradeHoldInfoAns extends JsonBean{
	public String hold_id;
	public String entrust_bs;
	public String hold_amount;
	public String froze_amount;
	public String avg;
	public String hold_avg;
	public String margin;
	public String stock_code;
	public String floating_profit;
	public String floating_profit_calc;

	public String hold_enable;
	public String stop_profit;
	public String stop_loss;
	public String stop_profit_no;
	public String stop_loss_no;
	public String entrust_time;
}
