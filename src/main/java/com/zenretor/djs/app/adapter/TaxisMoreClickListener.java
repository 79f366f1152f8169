/*
 * Click handler for the more text in the list header. It opens the front page's whole list only
 * when DialogHelper.checkRequestInterval returns false.
 */
package com.zenretor.djs.app.adapter;

import android.view.View;

import com.app.stock.DialogHelper;

/**
 * 更多点击侦听器
 *
 */
final class TaxisMoreClickListener implements View.OnClickListener{
	
	final TaxisListAdapter adapter;

	TaxisMoreClickListener(TaxisListAdapter adapter){
		this.adapter = adapter;
	}

	/**
	 * 点击列表头后更多做的跳转
	 */
	public final void onClick(View v) {
		
		if(!DialogHelper.checkRequestInterval()){
			adapter.frontPageView.openWholeList();
		}
	}

}
