/*
 * Opens TradeTableDetail for a tapped entrust row. The entrust is passed both as a JSON string and
 * as display rows, which page.buildColorPairs builds from the entrust's JSON and the row-name and
 * key string arrays in resources.
 */
package com.zenretor.djs.app.activity.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenretor.djs.model.trade.TradeEntrustSelectingAns;
import com.lorsaren.qingxidazong.R;

final class EntrustItemClickListener implements AdapterView.OnItemClickListener 
{
	final QueryEntrustPage page;
	
	EntrustItemClickListener(final QueryEntrustPage qep) { this.page = qep; }

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
		Intent intent = new Intent();

        intent.setClass(page.context, TradeTableDetail.class);
        intent.putExtra("title", "委托明细");
        // The element at index arg2 of page.entrusts is converted twice: once to a JSON string for
        // the json_string extra and once to a JSON object for the rows.
        intent.putExtra("json_string", ((TradeEntrustSelectingAns.EntrustInfoAns) page.entrusts.get(arg2)).toJsonStr());
        String[] dataRowNames = page.context.getResources().getStringArray(R.array.entrust_detail_row_name);
		String[] dataKeys = page.context.getResources().getStringArray(R.array.entrust_detail_key);
        intent.putParcelableArrayListExtra("listData", page.buildColorPairs(((TradeEntrustSelectingAns.EntrustInfoAns) page.entrusts.get(arg2)).toJsonObj(),dataRowNames,dataKeys));
        page.context.startActivity(intent);

        ((Activity)page.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);	
	}

}
