/*
 * Lets an action through at most once per interval. For example, with 3000 ms and a pass 1000 ms
 * ago, isThrottled returns true and getRemainingMillis returns 2000.
 */
package com.app.stock;

import android.os.SystemClock;

/**
 * 操作频率限制：两次放行的操作之间至少相隔 interval 毫秒
 */
public final class ClickThrottle {

	/** 查询操作的频率限制 */
	public static final ClickThrottle instance = new ClickThrottle(3000L);

	private final long interval;

	/** 上次放行的时间，0 表示还没有放行过 */
	private long lastTime = 0L;

	public ClickThrottle(long interval) {
		this.interval = interval;
	}

	/**
	 * 距上次放行不足 interval 时返回 true（本次不放行）；否则记下本次时间并返回 false
	 */
	public synchronized boolean isThrottled() {
		long now = SystemClock.elapsedRealtime();
		if (lastTime != 0L && now - lastTime < interval) {
			return true;
		}
		lastTime = now;
		return false;
	}

	/** 距下次可放行还差的毫秒数 */
	public synchronized long getRemainingMillis() {
		// Before the first pass lastTime is 0, so the difference is usually negative and clamps to
		// 0.
		long remaining = interval - (SystemClock.elapsedRealtime() - lastTime);
		return remaining > 0 ? remaining : 0;
	}
}
