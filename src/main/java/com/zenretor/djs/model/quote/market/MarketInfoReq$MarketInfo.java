/*
 * One market information request entry, wrapping the SInfo market selector.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

public class MarketInfoReq$MarketInfo extends JsonBean
{
	public MarketInfoReq$SmarketInfo SInfo;
}
