/*
 * Forwards every quote update to its child panel and drops updates while no child is set.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.ViewGroup;

import com.garsanex.protocol.FuturesNowData;

/**
 * The head area of a chart page: shows its holder panel (the child) as the only view of the
 * container and passes each quote refresh on to it.
 */
public final class MarketUpdater extends QuotePanel {

	public MarketUpdater(ViewGroup container, Activity activity) {
		super(container, activity);
		// container is assigned again after super, which received the same ViewGroup.
		this.container = container;
	}

	@Override
	public final void updateData(FuturesNowData data, short ratio, int timeSalesCount) {
		if (this.child != null) {
			this.child.updateData(data, ratio, timeSalesCount);
		}
	}
}
