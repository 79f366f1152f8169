/*
 * Holds one Open/Close string pair nested inside a trade-time entry's NTime list.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeTimeAns$TimeNodeInfo extends JsonBean {
	public String Open;
	public String Close;
}
