/*
 * Flattens candlestick replies into arrays of KLineDataWrap, one element per KLine entry. Each
 * element gets the reply's market, code, type and LTime, and each bar's numeric strings are parsed
 * through ApiCodeMapper. Two overloads cover the two reply types: the KLineInfoAns one takes ktype
 * from LType, while the TimeOrData one takes it from bMinute and also sets kTypeCount.
 */
package com.zenretor.djs.model.user;

import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.model.quote.KLineInfoAns;
import com.zenretor.djs.model.quote.TimeOrDataKLineInfoAns$KLineInfo;

public class KLineDataWrap {
	public String commodityCode;
	public String markCode;
	public int ktype;
    public int kTypeCount;
	public long amo;
	public float close;
	public String ltime;
	public float high;
	public float low;
	public float open;
	public long time;
	public float vol;
	
	public static KLineDataWrap[] covertAnsPacket(KLineInfoAns.KLineAns ansData)
	{
		// The array is sized to the KLine list, so an empty list gives an empty array, not null.
		KLineDataWrap[] retWrap = new KLineDataWrap[ansData.KLine.size()];
		for(int i=0;i<retWrap.length;i++)
		{
			retWrap[i] = new KLineDataWrap();
			retWrap[i].markCode = ansData.Merch.Market;
			retWrap[i].commodityCode = ansData.Merch.Code;
			retWrap[i].ktype = ApiCodeMapper.parseInt(ansData.LType);
			retWrap[i].ltime = ansData.LTime;
			
			retWrap[i].time = ApiCodeMapper.parseLong(ansData.KLine.get(i).Time);
			retWrap[i].open = ApiCodeMapper.parseFloat(ansData.KLine.get(i).Open);
			retWrap[i].high = ApiCodeMapper.parseFloat(ansData.KLine.get(i).High);
			retWrap[i].low = ApiCodeMapper.parseFloat(ansData.KLine.get(i).Low);
			retWrap[i].close = ApiCodeMapper.parseFloat(ansData.KLine.get(i).Close);
			retWrap[i].vol = ApiCodeMapper.parseFloat(ansData.KLine.get(i).Vol);
			// Amo is parsed as a float and cast to long, which truncates, e.g. a parsed 1234.7
			// becomes 1234; the other overload parses Amo directly as a long.
			retWrap[i].amo = (long)ApiCodeMapper.parseFloat(ansData.KLine.get(i).Amo);
		}
		
		return retWrap;
		
	}
	
	public static KLineDataWrap[] covertAnsPacket(TimeOrDataKLineInfoAns$KLineInfo ansData)
	{
		KLineDataWrap[] retWrap = new KLineDataWrap[ansData.KLine.size()];
		for(int i=0;i<retWrap.length;i++)
		{
			retWrap[i] = new KLineDataWrap();
			retWrap[i].markCode = ansData.Merch.Market;
			retWrap[i].commodityCode = ansData.Merch.Code;
			// ktype here comes from bMinute, and kTypeCount is filled only in this overload.
			retWrap[i].ktype = ApiCodeMapper.parseInt(ansData.bMinute);
			retWrap[i].kTypeCount = ApiCodeMapper.parseInt(ansData.TypeCount);
			retWrap[i].ltime = ansData.LTime;
			
			retWrap[i].time = ApiCodeMapper.parseLong(ansData.KLine.get(i).Time);
			retWrap[i].open = ApiCodeMapper.parseFloat(ansData.KLine.get(i).Open);
			retWrap[i].high = ApiCodeMapper.parseFloat(ansData.KLine.get(i).High);
			retWrap[i].low = ApiCodeMapper.parseFloat(ansData.KLine.get(i).Low);
			retWrap[i].close = ApiCodeMapper.parseFloat(ansData.KLine.get(i).Close);
			retWrap[i].vol = ApiCodeMapper.parseFloat(ansData.KLine.get(i).Vol);
			retWrap[i].amo = ApiCodeMapper.parseLong(ansData.KLine.get(i).Amo);
		}
		
		return retWrap;
		
	}

}
