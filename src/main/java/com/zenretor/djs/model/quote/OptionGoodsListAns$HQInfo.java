/*
 * Holds one quote record of an option goods list answer. It carries codes and names, date and time
 * settings, and price, volume, hold and rate figures. It also has the nested stBuy and stSell
 * objects.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class OptionGoodsListAns$HQInfo extends JsonBean {
	public String szCode;
	public String szName;
	public String iTradeType;
	public String szCommodityCode;
	public String iCommodityMarket;
	public String iDec;
	public String iLotSize;
	public String iBeginDate;
	public String iEndDate;
	public String iTradeTimeID;
	public String uTradeTimeType;
	public String szTradeCode;
	public String iMarket;
	public String iDataBegin;
	public String iTime;
	public String sMilliSecond;
	public String szShortName;
	public String szEnName;
	public String uSize;
	public String uValidFlag;
	/**
	 * Every figure is kept as a string, so callers must parse fLastClose, fNow and the others
	 * before any arithmetic.
	 */
	public String fLastClose;
	public String fLastSettle;
	public String fOpen;
	public String fHigh;
	public String fLow;
	public String fNow;
	public String fAvg;
	public String fSettle;
	public String fLastHold;
	public String fHold;
	public String fCurVolume;
	public String fCurHold;
	public String fVolume;
	public String fAmount;
	public String fBuyVolume;
	public String fSellVolume;
	public String fSellAmount;
	public String fRiseRate;
	public String fRiseLimit;
	public String fFallLimit;
	public String fStrikePrice;
	public String fStrikeRatio;
	public String uIncomeSeason;
	public String iFuOptType;
	public String szFuOptShowType;
	public String iFuOptExecType;
	public String iExpireDate;
	public String szMinPrice;
	public String iQuoteBegin;
	public String iQuoteFlag; //---报价标志
	public String iSymFlag; //---商品状态标志
	/**
	 * stBuy and stSell are separate types with the same three fields. Both start null until
	 * something assigns them.
	 */
	public OptionGoodsListAns$BuyInfo stBuy;
	public OptionGoodsListAns$SellInfo stSell;
	public String szInverseCode;

	public String fMoneyIn;
	public String fPE;//市盈率
	public String fVolumeRate;//量比
	public String fTradeRate;//换手率
	public String fTradeCount;
}
