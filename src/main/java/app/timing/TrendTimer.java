/*
 * Measures trend request latency using the monotonic elapsedRealtime clock. onSent stamps the
 * start, and onHeaderReceived logs the elapsed time without ending the measurement. onBodyReceived
 * logs it and clears sentAt, so later packets log nothing until the next onSent.
 */
package app.timing;

import android.os.SystemClock;

import app.log.Log2;

/**
 * 走势请求耗时：从请求发出到收到包头、收完包体
 */
public final class TrendTimer {

	static final String TAG = "TrendTimer";

	/** 请求发出的时间，0 表示没有计时中的请求 */
	long sentAt = 0L;

	TrendTimer() {
	}

	public static void logMessage(String msg) {
		Log2.debugLog.debug(TAG, msg);
	}

	public void onSent() {
		sentAt = SystemClock.elapsedRealtime();
	}

	public void onHeaderReceived() {
		if (sentAt != 0L) {
			logMessage("收到包头，耗时" + (SystemClock.elapsedRealtime() - sentAt) + "ms");
		}
	}

	public void onBodyReceived() {
		if (sentAt != 0L) {
			logMessage("收完包体，耗时" + (SystemClock.elapsedRealtime() - sentAt) + "ms");
			sentAt = 0L;
		}
	}
}
