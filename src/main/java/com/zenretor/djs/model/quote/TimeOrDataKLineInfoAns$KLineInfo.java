/*
 * Holds one K-line answer element: Merch, several string settings, and the KLine point list. KLine
 * is not initialized here, so it starts null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

public class TimeOrDataKLineInfoAns$KLineInfo extends JsonBean {
	public TimeOrDataKLineInfoAns$MerchInfo Merch;
	public String Weight;
	public String bMinute;
	public String LTime;
	public String PushFlag;
	public String TypeCount;
	public ArrayList<TimeOrDataKLineInfoAns$Info> KLine;
}
