/*
 * One buy-side level of a GoodsTaxisInfo. All three values stay strings, and toString prints them
 * in the order Price, BVol, BBroker.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

public class GoodsTaxisAns$BuyInfo extends JsonBean
{
	public String BBroker;

    public String BVol;

    public String Price;

    @Override
    public String toString()
    {
        String rstStr = "{";
        rstStr += "Price:" + Price + ",";
        rstStr += "BVol:" + BVol + ",";
        rstStr += "BBroker:" + BBroker + "}";
        return rstStr;
    }
}
