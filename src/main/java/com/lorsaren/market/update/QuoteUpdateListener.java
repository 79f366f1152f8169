/*
 * One-method listener that receives quote data, a ratio and a time-sales count.
 */
package com.lorsaren.market.update;

import com.garsanex.protocol.FuturesNowData;

/**
 * Receives each quote refresh of a panel.
 */
public interface QuoteUpdateListener {
	void updateData(FuturesNowData data, short ratio, int timeSalesCount);
}
