/*
 * Callback that receives the current ScrollState; ScrollSettleRunnable calls it on each poll.
 */
package com.lorsaren.widget;

public abstract interface ScrollStateListener {
	public abstract void onScrollChanged(ScrollState state);
}
