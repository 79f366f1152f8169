/*
 * Request body item carrying a single code string for function 415.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeYanZhenCheckReq$TradeYanZhenReq extends JsonBean {
	public String code;
}
