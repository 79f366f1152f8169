/*
 * Holds the Market and Code that name the goods in a tick request.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class TickInfoReq$MerchInfo extends JsonBean {
	public String Market;
	public String Code;
}
