/*
 * Click handler for one search row's add button: when searchService.addQuoteSel accepts the row's
 * position, it marks that index true in arraycoll and redraws the list so the row shows as added.
 */
package com.zenretor.djs.app.activity;

import android.view.View;

// 如果添加自选，通知系统更新数据
final class SearchAddClickListener implements View.OnClickListener
{
	final SearchResultAdapter adapter;
	private final int position;

	SearchAddClickListener(SearchResultAdapter searchResultAdapter, int i)
	{
		adapter = searchResultAdapter;
		position = i;
	}

	@Override
	public final void onClick(View view)
	{

		if (adapter.activity.searchService.addQuoteSel(position))
		{
			adapter.activity.arraycoll.set(position, true);
			adapter.activity.resultAdapter.notifyDataSetChanged();
		}
	}
}
