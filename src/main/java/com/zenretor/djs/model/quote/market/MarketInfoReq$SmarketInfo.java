/*
 * Selector naming the market whose information is requested.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

public class MarketInfoReq$SmarketInfo extends JsonBean
{
	public String Market;
}
