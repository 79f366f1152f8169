package com.lorsaren.market.pullrefresh;

/**
 * Called on the main thread by RefreshableView2 and its header tasks.
 */
public abstract interface PullStateListener
{
	/**
	 * Handle the header view moved
	 * 
	 * @param view the pull refresh view
	 */
	public abstract void onHeaderMoved( RefreshableView2 view );

	/**
	 * Handle the state changed event
	 * 
	 * @param state state
	 */
	public abstract void onStateChanged( int state );
}
