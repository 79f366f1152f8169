/*
 * One entry of TradeOtherTraderReq.reqInfo, with its four string fields written by toJsonObj.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeOtherTraderReq$OtherTraderReq extends JsonBean{
	public String account;
	public String user_session_id;
	public String user_session_info;
	public String mid_code;
}
