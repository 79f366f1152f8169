/*
 * Opens the account detail screen from the trade hall. It passes the current account info as JSON,
 * plus rows built by TradeHallPage.buildAccountRows.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.Intent;
import android.view.View;

import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.lorsaren.qingxidazong.R;

final class HallAccountClickListener implements View.OnClickListener 
{
	final TradeHallPage page;
	
	HallAccountClickListener(final TradeHallPage page)
	{
		this.page = page;
	}

	@Override
	public final void onClick(View arg0)
	{
		// Taps are ignored while TradeAccountInfoWrap.mAccountInfo is null. page.context must be a
		// BaseActivity for the calls below.
		if (TradeAccountInfoWrap.mAccountInfo != null)
		{
			Intent intent = new Intent();
			intent.setClass(page.context, TradeTableDetail.class);
			intent.putExtra("title", "我的账户");
			intent.putExtra("stock_code", "");
			intent.putExtra("json_string", TradeAccountInfoWrap.mAccountInfo.toJsonStr());

			intent.putParcelableArrayListExtra("listData", TradeHallPage.buildAccountRows(page));
			((BaseActivity) page.context).startActivityForResult(intent, 1365);
			((BaseActivity) page.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
		}
	}

}
