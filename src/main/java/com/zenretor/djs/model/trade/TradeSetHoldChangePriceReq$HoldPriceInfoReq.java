/*
 * One entry of TradeSetHoldChangePriceReq.reqInfo. Every field, the prices and stop levels
 * included, is a String written as-is by toJsonObj, so values must already be formatted text.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeSetHoldChangePriceReq$HoldPriceInfoReq extends JsonBean{
	public String account;
	public String hold_id;
	public String entrust_bs;
	public String entrust_price;
	public String stock_code;
	public String stop_profit;
	public String stop_loss;
	public String user_session_id;
	public String user_session_info;
	public String trade_flag;
	public String mid_code;
}
