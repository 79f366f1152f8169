/*
 * Shared click handler for the rise/fall cell of list rows: a view with id rise_fall_item_id
 * toggles the front page's list type, and any other id is ignored.
 */
package com.zenretor.djs.app.adapter;

import android.view.View;

import com.lorsaren.qingxidazong.R;

final class TaxisRiseFallClickListener implements View.OnClickListener {
	
	final TaxisListAdapter adapter;
	
	TaxisRiseFallClickListener(TaxisListAdapter adapter){
		this.adapter = adapter;
	}


	public final void onClick(View v) {
				switch (v.getId()) {
				case R.id.rise_fall_item_id:
					adapter.frontPageView.toggleListType();
					break;
				default:
					break;
				}

	}

}
