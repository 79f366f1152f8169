/*
 * Handles the button of the market-close result dialog. It keeps the screen and a result code
 * given at construction, and onClick uses that code to decide whether to end the screen.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

/** 
 * 市价平仓结果对话框的按钮事件监听器
 */
final class MarketCloseResultListener implements DialogInterface.OnClickListener {


	final TradeMarketClose closeActivity;

	private final int resultCode;
	
	MarketCloseResultListener(TradeMarketClose closeActivity,int resultCode) {
		this.closeActivity = closeActivity;
		this.resultCode = resultCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Only result code 200 passes the result back and finishes the screen; any other code
		// leaves the activity open after the click.
		if (this.resultCode == 200) {
			closeActivity.setResult(this.resultCode);
			
			closeActivity.finish();
		}
	}
}
