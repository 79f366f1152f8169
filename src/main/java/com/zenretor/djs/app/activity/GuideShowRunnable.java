/*
 * Runnable that shows the list screen's guide overlay, built on the window's decor view, if
 * NewGuideManager finds it is needed.
 */
package com.zenretor.djs.app.activity;

import android.view.View;
import android.view.Window;

import com.lorsaren.market.guide.NewGuideManager;

final class GuideShowRunnable implements Runnable {
	final WholeSymbolListActivity activity;

	GuideShowRunnable(WholeSymbolListActivity activity0, Window window) {
		super();
		activity = activity0;
		this.window = window;
	}

	private final Window window;

	@Override
	public final void run() {
		// Both the window and its decor view are null-checked, so running with either one missing
		// does nothing.
		if (this.window != null) {
			final View rootView = this.window.getDecorView();
			if (rootView != null) {
				final NewGuideManager guideMgr = new NewGuideManager(activity, rootView, 1);
				guideMgr.showIfNeeded();
			}
		}
	}
}
