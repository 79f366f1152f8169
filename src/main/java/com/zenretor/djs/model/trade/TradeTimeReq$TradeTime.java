/*
 * Request body item carrying a single TimeID string for function 74 requests.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeTimeReq$TradeTime extends JsonBean {
	 public String TimeID;
}
