/*
 * Dialog button listener for the market-close result. It finishes the open trade detail screen, if
 * any, and then the market-close screen.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

/** 
 * 关闭持仓明细界面及市价平仓界面的按钮事件监听器
 */
final class MarketCloseResultConfirmListener implements DialogInterface.OnClickListener {

	final TradeMarketClose closeActivity;

	MarketCloseResultConfirmListener(TradeMarketClose closeActivity) {
		this.closeActivity = closeActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// The detail screen may not exist. When it does, it is closed first, and then this screen
		// is closed too.
		if (TradeTableDetail.instance != null) {
			TradeTableDetail.instance.finish();
		}
		
		closeActivity.finish();
	}
}
