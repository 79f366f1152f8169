/*
 * Fallback state listener: it passes each state change to the helper so the header view redraws,
 * and it ignores header movement.
 */
package com.lorsaren.market.pullrefresh;

/** 
 * Default State Listener 
 * 
 * 
 */

final class DefaultStateListener implements PullStateListener {

	/**	 the refresh helper	 */
	final PullRefreshHelper helper;

	DefaultStateListener(PullRefreshHelper helper) {
		this.helper = helper;		
	}
	
	@Override
	public final void onStateChanged(int state) {
		helper.updateHeader(state);
	}

	@Override
	public final void onHeaderMoved(RefreshableView2 view) {		
	}
}
