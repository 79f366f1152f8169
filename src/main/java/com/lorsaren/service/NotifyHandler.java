/*
 * Handler that calls the owning StockNotifier's refreshIfNeeded for messages whose what code is
 * 123 and ignores all others.
 */
package com.lorsaren.service;

import android.os.Handler;
import android.os.Message;

final class NotifyHandler extends Handler
{
	final StockNotifier notifier;

	NotifyHandler( StockNotifier stockNotifier )
	{

		this.notifier = stockNotifier;
	}

	@Override
	public final void handleMessage( Message message )
	{
		if( message.what == 123 )
		{
			this.notifier.refreshIfNeeded();
		}
	}
}
