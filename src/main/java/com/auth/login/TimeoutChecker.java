/*
 * A TimerTask that QuoteConnection schedules every 5 seconds. When more than 120 seconds pass with
 * no recorded activity, it may block in lockLogin, then resets the activity time, stops its timer,
 * disconnects, and logs the host and port.
 */
package com.auth.login;

import app.log.Log2;
import com.lorsaren.shared.ActivityBridge;

import java.util.TimerTask;

final class TimeoutChecker extends TimerTask {
	final QuoteConnection owner;

	TimeoutChecker(QuoteConnection owner) {
		this.owner = owner;
	}

	public final void run() {
		// Example: activity 121,000 ms ago is more than 120,000 ms, so the timeout path runs.
		if (System.currentTimeMillis() - this.owner.lastActivityTime > (long) (120 * 1000)) {
			this.owner.lockLogin();
			this.owner.lastActivityTime = System.currentTimeMillis();
			this.owner.cancelTimer();
			this.owner.disconnect();
			ActivityBridge.dispatchCode(86);
			String str = "行情超时时间到了>>"
					+ this.owner.getHost() + ":"
					+ this.owner.getPort();

			Log2.errorLog.warn(str);

		}

	}
}
