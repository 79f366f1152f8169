/*
 * Header click listener that holds its TaxisListAdapter; its onClick has no statements, so a
 * header click has no effect.
 */
package com.zenretor.djs.app.adapter;

import android.view.View;

final class TaxisHeaderClickListener implements View.OnClickListener{
	
	final TaxisListAdapter adapter;

	TaxisHeaderClickListener(TaxisListAdapter adapter){
		this.adapter = adapter;
	}
	

	@Override
	public final void onClick(View v) {
		
	}

}
