/*
 * Opens the detail screen for a tapped row of the deal list. The row's deal is turned into JSON,
 * QueryDealPage.buildDealDetail turns that into display rows, and TradeTableDetail is started with
 * those rows and a fixed title.
 */
package com.zenretor.djs.app.activity.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenretor.djs.model.trade.TradeChenJiaoSelectingAns;
import com.lorsaren.qingxidazong.R;

final class DealItemClickListener implements AdapterView.OnItemClickListener 
{
	final QueryDealPage page;
	
	DealItemClickListener(final QueryDealPage qdp) { this.page = qdp; }

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
	{
		Intent intent = new Intent();

        intent.setClass(page.context, TradeTableDetail.class);
        intent.putExtra("title", "成交明细");
        // arg2 is used directly as an index into page.deals, so the list must show the deals in
        // the same order as page.deals.
        intent.putParcelableArrayListExtra("listData", QueryDealPage.buildDealDetail(page, ((TradeChenJiaoSelectingAns.TradeSelctInfoAns) page.deals.get(arg2)).toJsonObj()));
        page.context.startActivity(intent);

        ((Activity)page.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
	}

}
