/*
 * Click handler for the second hot-zone block. It holds that block's QuoteRow and forwards it,
 * with 0, to the front page view's openDetail.
 */
package com.zenretor.djs.app.adapter;

import android.view.View;

import com.lorsaren.taxis.QuoteRow;

final class HotBlockTwoClickListener implements View.OnClickListener  {

	final TaxisListAdapter adapter;
	
	private final QuoteRow item;

	HotBlockTwoClickListener(TaxisListAdapter adapter,QuoteRow item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.frontPageView.openDetail(this.item, 0);
	}

}
