/*
 * Times an entrust round trip through one static start time shared by all instances. start stamps
 * it, stop discards it, and reset logs the elapsed milliseconds once and clears it. The static
 * methods are synchronized on the class.
 */
package app.timing.entrust;

import android.os.SystemClock;

import app.log.Log2;

/**
 * 委托耗时：从委托发出到收到委托应答
 */
public final class EntrustTimer {

	static final String TAG = "EntrustTimer";

	/** 委托发出的时间，0 表示没有计时中的委托 */
	private static long startAt = 0L;

	public static synchronized void start() {
		startAt = SystemClock.elapsedRealtime();
	}

	/** 放弃计时（委托没有发出） */
	public static synchronized void stop() {
		startAt = 0L;
	}

	/** 收到委托应答：记下耗时并结束计时 */
	public static synchronized void reset() {
		if (startAt != 0L) {
			Log2.debugLog.debug(TAG, "委托应答耗时" + (SystemClock.elapsedRealtime() - startAt) + "ms");
			startAt = 0L;
		}
	}

	/**
	 * Instance helper that only logs under TAG; it does not touch startAt.
	 */
	public void debug(String msg) {
		Log2.debugLog.debug(TAG, msg);
	}
}
