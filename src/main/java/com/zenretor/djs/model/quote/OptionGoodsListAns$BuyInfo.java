/*
 * Holds one stBuy level: price, volume and broker count strings.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class OptionGoodsListAns$BuyInfo extends JsonBean {
	public String fPrice;
	public String fVolume;
	public String iBrokerCount;
}
