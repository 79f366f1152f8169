/*
 * Keeps quote login results in static fields: session strings, counts, block info, and the market
 * list with lookup maps by market code and by name, which CommodityDetail reads. extract rebuilds
 * the list and both maps from a login reply and keeps only markets found in
 * UserLoginRetWrap.marketMap, so the user login results must be in place before it runs. clear
 * also resets the session strings, counts and block info, which extract leaves untouched.
 */
package com.zenretor.djs.model.user;

import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.model.quote.HQLoginAns;
import com.zenretor.djs.model.quote.HQLoginAns.HQLoginInfo;
import com.zenretor.djs.model.quote.HQLoginAns.MarektMessage;
import com.zenretor.djs.model.quote.HQLoginAns.OCTimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuoteLoginRetWrap {
	public static String uSession;
	public  static String uConnectionSession;
	public static String uBlockCount;
	public static String uMarketCount;
	public  static ArrayList<HQLoginAns.BlockMessage> BlockInfo = new ArrayList<HQLoginAns.BlockMessage>();
	
	public static ArrayList<MarketInfoWrap> marketInfoWrapList = new ArrayList<MarketInfoWrap>();
	public static Map <String, MarketInfoWrap> marketCodeMap = new HashMap<String,MarketInfoWrap>();
	public static Map <String, MarketInfoWrap> marketNameMap = new HashMap<String,MarketInfoWrap>();
	
	public static void clear()
	{
		QuoteLoginRetWrap.uSession = null;
		QuoteLoginRetWrap.uConnectionSession = null;
		QuoteLoginRetWrap.uBlockCount = null;
		QuoteLoginRetWrap.uMarketCount = null;
		QuoteLoginRetWrap.BlockInfo.clear();
		QuoteLoginRetWrap.marketInfoWrapList.clear();
		QuoteLoginRetWrap.marketCodeMap.clear();
		QuoteLoginRetWrap.marketNameMap.clear();
		
	}
	
	
	
public static void extract(HQLoginAns.HQLoginInfo infodata)
{
	// All three collections are emptied first, so a repeated login replaces the markets instead of
	// merging them.
	marketInfoWrapList.clear();
	marketCodeMap.clear();
	marketNameMap.clear();
	
	for(int i=0;i<infodata.MarektInfo.size();i++)
	{
		HQLoginAns.MarektMessage  marketd = infodata.MarektInfo.get(i);
		MarketInfoWrap marketwrap = new MarketInfoWrap();
		marketwrap.bigMarket = marketd.uBigMarket;
		marketwrap.market = marketd.uMarket;
		// Numeric fields arrive as strings and are parsed through ApiCodeMapper.
		marketwrap.symbolType = ApiCodeMapper.parseInt(marketd.iSymbolType);
		marketwrap.timeZone = ApiCodeMapper.parseInt(marketd.iTimeZone);
		marketwrap.openTime = ApiCodeMapper.parseInt(marketd.iOpenTime);
		marketwrap.showVolumeUnit = ApiCodeMapper.parseInt(marketd.uShowVolumeUnit);
		marketwrap.tradeTime0	= marketd.uTradeTime.t0;	
		marketwrap.tradeTime1	= marketd.uTradeTime.t1;	
		marketwrap.tradeTime2	= marketd.uTradeTime.t2;	
		marketwrap.tradeTime3	= marketd.uTradeTime.t3;	
		
		// Session times are copied in reply order, so getOpenTime and getCloseTime read the first
		// and last entries as the reply gave them.
		for(int j=0;j<marketd.OCTime.size();j++)
		{
			MarketInfoWrap$OCTime octime = new MarketInfoWrap$OCTime();
			HQLoginAns.OCTimeInfo oc = marketd.OCTime.get(j);
			octime.openTime = ApiCodeMapper.parseInt(oc.iOpenTime);
			octime.closeTime = ApiCodeMapper.parseInt(oc.iCloseTime);
			marketwrap.octime.add(octime);
		}
		// only markets the user has rights for are kept
		MarketRightWrap mRight = UserLoginRetWrap.marketMap.get(marketwrap.market);
		// Without a rights entry the wrap is dropped: it is in neither the list nor the maps.
		if(mRight!=null){
			marketwrap.marketName=mRight.name;
			marketInfoWrapList.add(marketwrap);
			marketCodeMap.put(marketwrap.market, marketwrap);
			// This map is keyed by the rights name, so of two markets with the same name only the
			// later stays here, while the list keeps both.
			marketNameMap.put(marketwrap.marketName, marketwrap);
		}
	}
	
}
	
}
