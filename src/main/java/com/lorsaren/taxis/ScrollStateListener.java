package com.lorsaren.taxis;

import android.widget.AbsListView;

import java.util.Timer;

/**
 * An abstract list view scroll listener 列表滚动监听
 * 
 * 
 */
public abstract class ScrollStateListener implements AbsListView.OnScrollListener {

	/**
	 * If we are scrolling, then refreshing makes scrolling very slow. We add a
	 * 5 seconds delay upon the refreshing (5000 ms)
	 */
	private final static long PAUSING_DURATION = 5000;
	
	private int totalCount;

	private int visibleCount;

	/**
	 * 列表视图顶部可见的元素索引
	 */
	int firstVisible = 0;

	private Timer timer;

	/**
	 * Clamped to the total count. For example, first 10, visible 8 and total 15 gives 15.
	 */
	final int getLastVisible() {
		final int lastVisible = firstVisible + visibleCount;
		return (lastVisible > totalCount) ? (totalCount) : (lastVisible);
	}

	public abstract void onScrollFling(int pos, int count);

	public abstract void onScrollIdle(int pos, int count);

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;
		totalCount = totalItemCount;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		// The states are AbsListView's: 0 is idle, 1 is touch scrolling and 2 is flinging.
		switch (scrollState) {
		case 0:
			// Stop the timer first.
			cancelTimer();
			// Then switch refreshing on.
			onScrollIdle(firstVisible, getLastVisible());
			break;

		// Switch refreshing off when scrolling.
		case 1:
			onScrollFling(firstVisible, getLastVisible());
			break;

		// 列表惯性滚动
		case 2:
			// Stop the timer first.
			cancelTimer();
			// Then start a fling timer task.
			if (timer == null) 
				timer = new Timer();
			// If no idle state arrives within 5 seconds, onScrollIdle is forced. That call runs on
			// the Timer thread, not the UI thread.
			timer.schedule(new ScrollResumeTask(this), PAUSING_DURATION);
			break;
		}
	}
}
