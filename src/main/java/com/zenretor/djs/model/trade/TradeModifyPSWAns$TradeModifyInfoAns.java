/*
 * Single string field read from one body element of TradeModifyPSWAns.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeModifyPSWAns$TradeModifyInfoAns extends JsonBean{
	public String info;
}
