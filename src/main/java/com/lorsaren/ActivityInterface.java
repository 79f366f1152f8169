/*
 * Adds StatService page tracking to the shared base activity after the base lifecycle work,
 * logging any exception so a tracking failure does not interrupt onResume or onPause.
 */
package com.lorsaren;

import app.log.Log2;

import com.tencent.stat.StatService;

public abstract class ActivityInterface extends AbstractActivity{

	@Override
	protected void onResume() {
		super.onResume();
		try {
			StatService.onResume(this);
		} catch (Exception e) {
			Log2.debugLog.error("JMain", "MTA->StatService.onResume异常。", e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			StatService.onPause(this);
		} catch (Exception e) {
			Log2.debugLog.error("JMain", "MTA->StatService.onPause异常。", e);
		}
	}
}
