/*
 * One entry of TradeLoginReq.reqInfo; its string fields are written by toJsonObj.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeLoginReq$TradeLoginInfoReq extends JsonBean {
	public String account;
	public String password;
	public String valid_id;
	public String valid_code;
}
