/*
 * Dialog button listener tied to a TradeMarketClose screen; the screen reference is stored at
 * construction, but onClick reads neither it nor its arguments.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

/** 
 * 市价平仓界面对话框的按钮事件监听器，点击后不做处理
 *
 */
final class MarketCloseCancelListener implements DialogInterface.OnClickListener {

	final TradeMarketClose closeActivity;

	MarketCloseCancelListener(TradeMarketClose closeActivity) {
		this.closeActivity = closeActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
