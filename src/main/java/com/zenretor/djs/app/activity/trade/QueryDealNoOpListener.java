/*
 * Selection listener for the deal query table whose three callbacks all do nothing, so selecting,
 * deselecting or highlighting an item has no effect here.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

import com.lorsaren.taxis.OnItemSelectListener;

final class QueryDealNoOpListener implements OnItemSelectListener
{
	final QueryDealPage page;
	
	QueryDealNoOpListener(final QueryDealPage page) 
	{
		this.page = page;
	}
	
	@Override
	public final void onItemDeselected(int arg0) {}

	@Override
	public final void onItemHighlight(View arg0, int arg1) {}

	@Override
	public final void onItemSelected(int arg0) {}
	
}
