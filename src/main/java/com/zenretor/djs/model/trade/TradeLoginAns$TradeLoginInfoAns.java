/*
 * One row of the login answer, holding the account, session values and flags as strings;
 * TradeLoginAns.fromJsonString fills it.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeLoginAns$TradeLoginInfoAns extends JsonBean{
	public String account;
	public String user_session_id;
	public String user_session_info;
	public String session_no;
	public String quote_flag;
	public String market_type;
	public String thread_id;
	public String module_id;
	public String identity;
	public String change_password;
}
