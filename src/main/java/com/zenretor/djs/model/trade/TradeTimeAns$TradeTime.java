/*
 * Groups trade-time entries under one TimeID string; TTime starts as an empty list rather than
 * null.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

public class TradeTimeAns$TradeTime extends JsonBean {
	public String TimeID;
	public ArrayList<TradeTimeAns$TimeInfo> TTime = new ArrayList<TradeTimeAns$TimeInfo>();
}
