/*
 * Callback contract the news pager uses to ask its host for list pages and item details.
 */
package com.lorsaren.fragment.impl;

import app.info.InfoItem;

/**
 * Requests of the news pager: a page of the list (action 0 refresh, 1 load more) and the detail
 * of a clicked item.
 */
public interface InfoPagerCallback {
	void onPageAction(int category, int offset, int action);

	boolean shouldLoadNews(InfoPagerView view, InfoItem item);
}
