/*
 * One entry of TradeLoginOutReq.reqInfo, written by toJsonObj.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeLoginOutReq$TradeLoginOutInfoReq extends JsonBean {
	public String account;
	public String user_session_id;
	public String user_session_info;
}
