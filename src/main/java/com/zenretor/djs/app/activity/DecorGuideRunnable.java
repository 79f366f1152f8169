/*
 * When run, shows a new-user guide over the market-selecting activity by building a
 * NewGuideManager on the window's decor view with the fixed argument 9; it does nothing when the
 * window or its decor view is null.
 */
package com.zenretor.djs.app.activity;

import android.view.View;
import android.view.Window;

import com.lorsaren.market.guide.NewGuideManager;

final class DecorGuideRunnable implements Runnable {

	final MarketSelectingActivity activity;
	private final Window window;

	DecorGuideRunnable(MarketSelectingActivity activity, Window window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public final void run() {
		if (window != null) {
			View decorView = window.getDecorView();

			if (decorView != null) {
				NewGuideManager guideManager = new NewGuideManager(this.activity, decorView, 9);
				guideManager.showIfNeeded();
			}
		}
	}
}
