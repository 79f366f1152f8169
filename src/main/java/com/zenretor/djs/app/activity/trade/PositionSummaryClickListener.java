/*
 * Opens the market-close screen for a tapped position-summary row and starts it for a result,
 * passing only the summary's JSON string.
 */
package com.zenretor.djs.app.activity.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenretor.djs.model.base.JsonBean;
import com.lorsaren.qingxidazong.R;

final class PositionSummaryClickListener implements AdapterView.OnItemClickListener
{
	final TradePositionPage page;
	
	PositionSummaryClickListener(final TradePositionPage tpp) { this.page = tpp;  }

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{	
		Intent intent = new Intent();
		intent.setClass(page.context, TradeMarketClose.class);
		// Unlike the detail listener, this one sends no stock_code or title extra, so
		// TradeMarketClose gets just the JSON.
		intent.putExtra("json_string", ((JsonBean) page.positionSummaries.get(position)).toJsonStr());
		((Activity)page.context).startActivityForResult(intent, 1365);
		((Activity)page.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
	}
}
