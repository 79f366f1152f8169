/*
 * One entry of TradeModifyPSWReq.reqInfo, holding old and new password values as strings; written
 * by toJsonObj.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeModifyPSWReq$TradeModifyInfoReq extends JsonBean {
	public String account;
	public String user_session_id;
	public String user_session_info;
	public String mid_code;
	public String password_type;
	public String password;
	public String new_password;
}
