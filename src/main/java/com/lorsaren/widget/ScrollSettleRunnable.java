/*
 * Polls a NewHorizontalScrollView to tell a fling from a stop. Each run compares the current
 * scrollX with lastX. While they differ, it reports FLING, stores the new position and re-posts
 * itself after idleDelay. Once two reads match, it reports IDLE and removes its callbacks. The
 * scroll listener, if set, is told the state on every run.
 */
package com.lorsaren.widget;

import android.util.Log;

final class ScrollSettleRunnable implements Runnable {
	final NewHorizontalScrollView scrollView;

	ScrollSettleRunnable(NewHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		// 滚动位置不再变化时视为停止，否则继续轮询
		if (this.scrollView.getScrollX() == this.scrollView.lastX) {
			Log.d("", "停止滚动");
			this.scrollView.state = ScrollState.IDLE;
			if (this.scrollView.scrollListener != null)
				this.scrollView.scrollListener
						.onScrollChanged(this.scrollView.state);
			// Drops any pending post of this runnable so polling stops.
			this.scrollView.handler.removeCallbacks(this);
			return;
		}
		Log.d("", "Fling。。。。。");
		this.scrollView.state = ScrollState.FLING;
		if (this.scrollView.scrollListener != null)
			this.scrollView.scrollListener
					.onScrollChanged(this.scrollView.state);
		this.scrollView.lastX = this.scrollView.getScrollX();
		this.scrollView.handler.postDelayed(this,
				this.scrollView.idleDelay);
	}
}
