/*
 * Serializable market description built by QuoteLoginRetWrap.extract, with its sessions in octime.
 * getOpenTime returns the first session's open time and getCloseTime the last session's close
 * time; both return 0 when the list is empty.
 */
package com.zenretor.djs.model.user;

import java.io.Serializable;
import java.util.ArrayList;

public class MarketInfoWrap implements Serializable{
	public String bigMarket;
	public String market;
	public String marketName;
	public int symbolType;
	public int timeZone;
	public int openTime;
	public int showVolumeUnit;
	public ArrayList<MarketInfoWrap$OCTime> octime = new ArrayList<MarketInfoWrap$OCTime>() ;
	public String tradeTime0;
	public String tradeTime1;
	public String tradeTime2;
	public String tradeTime3;
	
	public int getCloseTime()
	{
		if( octime.size() == 0)
		{
			return 0;
		}
		else
		{
			return octime.get(octime.size()-1).closeTime;
		}
	}
	
	public int getOpenTime()
	{
		if( octime.size() == 0)
		{
			return 0;
		}
		else
		{
			return octime.get(0).openTime;
		}
		
	}
	
}
