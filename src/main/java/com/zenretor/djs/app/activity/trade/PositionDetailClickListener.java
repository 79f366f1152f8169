/*
 * Opens TradeTableDetail for a tapped position-detail row and waits for a result. It passes the
 * holding as a JSON string, its stock code, and display rows that page.buildColorPairs builds from
 * the holding's JSON and two resource string arrays.
 */
package com.zenretor.djs.app.activity.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.trade.TradeHoldDeatilInfoAns$TradeHoldInfoAns;
import com.lorsaren.qingxidazong.R;

final class PositionDetailClickListener implements AdapterView.OnItemClickListener
{
	final TradePositionPage page;
	
	PositionDetailClickListener(final TradePositionPage tpp) { this.page = tpp; }

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{	
		Intent intent = new Intent();
		intent.setClass(page.context, TradeTableDetail.class);
		intent.putExtra("title", "持仓明细");
		// Each element of page.positionDetails is cast both to JsonBean and to the hold-info type,
		// so the list must hold objects that are both.
		intent.putExtra("json_string", ((JsonBean) page.positionDetails.get(position)).toJsonStr());
		intent.putExtra("stock_code", ((TradeHoldDeatilInfoAns$TradeHoldInfoAns) page.positionDetails.get(position)).stock_code);

		String[] dataRowNames = page.context.getResources().getStringArray(R.array.trade_position_detail_header);
		String[] dataKeys = page.context.getResources().getStringArray(R.array.trade_hold_detail_keys);
		intent.putParcelableArrayListExtra("listData", page.buildColorPairs(((JsonBean) page.positionDetails.get(position)).toJsonObj(), dataRowNames, dataKeys));
		((Activity)page.context).startActivityForResult(intent, 1365);
		((Activity)page.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
	}
}
