/*
 * One entry of TradeHQInfoSelectingReq.reqInfo, written to JSON by toJsonObj inside that class's
 * toJson.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeHQInfoSelectingReq$TradeHQInfoReq extends JsonBean{
	public String account;
	public String user_session_id;
	public String user_session_info;
	public String stock_code;
	public String mid_code;
}
