/*
 * Converts a parsed function 74 reply into the static tradeTimeInfo map, keyed by TimeID. Its
 * values mirror the reply's TTime entries, with open and close strings parsed to longs through
 * TextUtil.parseLongOrZero. creatTradeStruct clears the map first, so each call replaces the whole
 * set of schedules.
 */
package com.zenretor.djs.model.user;

import app.util.TextUtil;

import com.zenretor.djs.model.trade.TradeTimeAns;
import com.zenretor.djs.model.trade.TradeTimeAns$TradeTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TradeTimeInfoWrap {
	
	/**
	 * creatTradeStruct writes neither this field nor the static TTime list below.
	 */
	public static String timeId;
	
	public static Map<String, ArrayList<TradeTimeInfoWrap$TTime>> tradeTimeInfo = new HashMap<String,ArrayList<TradeTimeInfoWrap$TTime>>();
	
	public static ArrayList<TradeTimeInfoWrap$TTime> TTime = new ArrayList<TradeTimeInfoWrap$TTime>(); 
	
	
	public static void creatTradeStruct(TradeTimeAns infodata)
	{
		tradeTimeInfo.clear();
		
		ArrayList<TradeTimeInfoWrap$TTime> dataNode1 ;
		dataNode1 = new ArrayList<TradeTimeInfoWrap$TTime>();
	
		ArrayList<TradeTimeAns$TradeTime> ansInfo = infodata.ansInfo;
		
		for(int i=0;i<ansInfo.size();i++)
		{
		
			String tradeId = ansInfo.get(i).TimeID;
		 
			// Lists are presized to the reply's counts; the node list built below replaces the
			// empty one each TTime starts with.
			ArrayList<TradeTimeInfoWrap$TTime> _TTime = new ArrayList<TradeTimeInfoWrap$TTime>(ansInfo.get(i).TTime.size());
			for(int j=0;j<ansInfo.get(i).TTime.size();j++){
				TradeTimeInfoWrap$TTime tt = new TradeTimeInfoWrap$TTime();	
				tt.week = ansInfo.get(i).TTime.get(j).Week;
				tt.open = TextUtil.parseLongOrZero(ansInfo.get(i).TTime.get(j).Open);
				tt.close = TextUtil.parseLongOrZero(ansInfo.get(i).TTime.get(j).Close);
				ArrayList<TradeTimeInfoWrap$NTime> _NTime = new ArrayList<TradeTimeInfoWrap$NTime>(ansInfo.get(i).TTime.get(j).NTime.size());
				for(int k=0;k<ansInfo.get(i).TTime.get(j).NTime.size();k++)
				{
					TradeTimeInfoWrap$NTime nt = new TradeTimeInfoWrap$NTime();
					nt.open = TextUtil.parseLongOrZero(ansInfo.get(i).TTime.get(j).NTime.get(k).Open);
					nt.close = TextUtil.parseLongOrZero(ansInfo.get(i).TTime.get(j).NTime.get(k).Close);
					_NTime.add(nt);
				}
				tt.nodeTimeInfo = _NTime;
				_TTime.add(tt);
			}
				
			// A TimeID repeated within one reply overwrites the earlier entry's list.
			tradeTimeInfo.put(tradeId, _TTime);
		}
	}
	
}
