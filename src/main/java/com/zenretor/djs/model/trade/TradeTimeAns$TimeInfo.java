/*
 * Holds one entry of a trade-time reply: a Week string, Open and Close strings, and a list of
 * nested open/close nodes.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

public class TradeTimeAns$TimeInfo extends JsonBean {
	public String Week;
	public String Open;
	public String Close;
	public ArrayList<TradeTimeAns$TimeNodeInfo> NTime = new ArrayList<TradeTimeAns$TimeNodeInfo>();
}
