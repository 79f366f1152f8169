/*
 * Maps a start time, an amount and an end time to a code and a message.
 */
package com.lorsaren.trade;

public interface OrderQuery {
	public int queryCode(String startTime,String amount,String endTime);
	public String queryMessage(String startTime,String amount,String endTime);
}
