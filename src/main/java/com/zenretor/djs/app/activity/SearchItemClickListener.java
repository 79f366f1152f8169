/*
 * Handles a tap on a search result by clearing the search through the activity, then asking
 * searchService to show the trend for the tapped position.
 */
package com.zenretor.djs.app.activity;

import android.view.View;
import android.widget.AdapterView;

//列表项被点击事件处理
final  class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchActivity activity;
	SearchItemClickListener(SearchActivity act)
	{
		activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,int i, long l)
	{
		// The keyboard is closed before showTrend opens the tapped position i.
		activity.clearSearch();
		int startIndex = activity.resultList.getFirstVisiblePosition();
		int endIndex = activity.resultList.getLastVisiblePosition();
		
		activity.searchService.showTrend(i);
	}
}
