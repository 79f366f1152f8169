/*
 * Runnable that stores contentPager's current pixel height in availableHeight and logs it.
 * getHeight returns 0 until the pager has been laid out.
 */
package com.zenretor.djs.app.activity;

import app.log.Log2;

final class PreHeightMeasurer implements Runnable {
	final SymbolDetailActivity activity;

	PreHeightMeasurer(SymbolDetailActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void run() {
		activity.availableHeight = activity.contentPager.getHeight();
		// 获取view实际高度：
		Log2.debug("AbstractView", "iPreHeight():" + activity.availableHeight);
	}
}
