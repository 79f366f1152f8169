/*
 * One row of TradeOtherTraderAns.ansInfo, read by fromJsonString and written by toJsonObj.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeOtherTraderAns$OtherTraderAns extends JsonBean{
	public String other_id;
	public String other_name;
}
