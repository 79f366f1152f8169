/*
 * Holds the two shared timers. stopAll clears the trend start time and the static entrust start
 * time, so neither logs a pending measurement.
 */
package app.timing;

import app.timing.entrust.EntrustTimer;

/**
 * 行情走势请求和交易委托的耗时跟踪
 */
public final class Timers {

	public static final TrendTimer trendTimer = new TrendTimer();

	public static final EntrustTimer entrustTimer = new EntrustTimer();

	/** 放弃所有正在计时的请求 */
	public static void stopAll() {
		trendTimer.sentAt = 0L;
		EntrustTimer.stop();
	}

	private Timers() {
	}
}
