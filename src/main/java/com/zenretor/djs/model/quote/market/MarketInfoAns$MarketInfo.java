/*
 * One market record from the market information answer, filled by the inherited fromJsonString in
 * MarketInfoAns. OCTime holds the record's open and close time pairs.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

public class MarketInfoAns$MarketInfo extends JsonBean
{
	 public String iSymbolType;

     public String uMarket;

     public String uBigMarket;

     public String iTimeZone;

     public String iOpenTime;

     public String iOCCount;

     public ArrayList<MarketInfoAns$OCTimeInfo> OCTime = new ArrayList<MarketInfoAns$OCTimeInfo>();

     public String uTradeTime;

     public String uShowVolumeUnit;
}
