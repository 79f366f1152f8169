/*
 * View click listener that calls start on the shared UpgradeDownloadingHandler every time the view
 * is clicked.
 */
package com.lorsaren.system;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{

	final UpgradeDownloadingHandler	handler;

	RetryClickListener(UpgradeDownloadingHandler downloadingHandler)
	{
		this.handler = downloadingHandler;
	}

	@Override
    public final void onClick(View v)
	{
		handler.start();
	}
}
