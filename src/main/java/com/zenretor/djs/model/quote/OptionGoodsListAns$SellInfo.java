/*
 * Holds one stSell level: price, volume and broker count strings.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class OptionGoodsListAns$SellInfo extends JsonBean {
	public String fPrice;
	public String fVolume;
	public String iBrokerCount;
}
