/*
 * One entry of TradeHoldSelectingReq.reqInfo; every field, the paging values included, is a String
 * serialized by toJsonObj.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeHoldSelectingReq$TradeHoldInfoReq extends JsonBean{
	public String account;
	public String mid_code;
	public String user_session_id;
	public String user_session_info;
	public String start_num;
	public String requst_num;
	public String query_direction;
}
