/*
 * Receives the opposite-open dialog's result and writes it back to the market-close screen,
 * keeping settingView's text and reverseAmount in step.
 */
package com.zenretor.djs.app.activity.trade;

import com.lorsaren.qingxidazong.R;

final class MarketCloseResultCallback implements OppositeOpenCallback
{
	final MarketCloseConfirmListener owner;
	
	MarketCloseResultCallback(final MarketCloseConfirmListener owner) 
	{ 
		this.owner = owner; 
	}
	
	@Override	
	public final void onConfirm(OppositeOpenSettings settings) 
	{
		if (settings.enabled)
		{
			owner.close.reverseAmount = settings.offset;
			owner.close.settingView.setText(settings.offset);
		}
		else
		{
			// When the setting is disabled, the view shows the hint and reverseAmount becomes "0".
			owner.close.settingView.setText(R.string.hint_not_setting);
			owner.close.reverseAmount = "0";
		}
	}
}
