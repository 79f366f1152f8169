/*
 * Parsed trade-time entry: a week string, open and close as longs, and its node list.
 */
package com.zenretor.djs.model.user;

import java.util.ArrayList;

public class TradeTimeInfoWrap$TTime {
	public String week;
	public ArrayList<TradeTimeInfoWrap$NTime> nodeTimeInfo = new ArrayList<TradeTimeInfoWrap$NTime>();
	public long open;
	public long close;
}
