/*
 * Pauses data pushes while the search list flings and, once it settles, requests data for the rows
 * then visible.
 */
package com.zenretor.djs.app.activity;

import android.util.Log;

import com.lorsaren.taxis.ScrollStateListener;

// 表格滚动监听器
final class SearchScrollListener extends ScrollStateListener {
	final SearchActivity activity;

	SearchScrollListener(SearchActivity act) {
		activity = act;
	}

	@Override
	public final void onScrollFling(int firstVisibleItem, int lastVisibleItem) {

		Log.e("jdoe", "滚动进行中，可见起点：" + firstVisibleItem  + "，可见终点：" + lastVisibleItem);
		activity.searchService.stopPush();
	}

	// 停止移动
	@Override
	public final void onScrollIdle(int firstVisibleItem, int lastVisibleItem) {
		Log.e("jdoe", "滚动完成，可见起点：" + firstVisibleItem + "，可见终点：" + lastVisibleItem);
		// The range is read back from resultList rather than taken from the callback arguments;
		// visible positions 5 to 14, for example, go to reqSelfInitTaxixs as (5, 14).
		final int startIndex = activity.resultList.getFirstVisiblePosition();
		final int endIndex = activity.resultList.getLastVisiblePosition();
		
		
		activity.searchService.reqSelfInitTaxixs(startIndex, endIndex);
		
	}
}
