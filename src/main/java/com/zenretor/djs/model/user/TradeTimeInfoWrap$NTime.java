/*
 * Parsed open/close pair, as longs, for one node within a trade-time entry.
 */
package com.zenretor.djs.model.user;

public class TradeTimeInfoWrap$NTime {
	public long open;
	public long close;
}
