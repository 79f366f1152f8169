/*
 * Button listener that closes the detail screen by finishing TradeTableDetail.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

final class TableDetailCloseListener implements View.OnClickListener
{
	final TradeTableDetail detail;
	
	TableDetailCloseListener(final TradeTableDetail ttd) { this.detail = ttd; }

	@Override
	public final void onClick(View arg0) 
	{
		detail.finish();
	}

}
