/*
 * TimerTask that only posts message 123 to the notifier's handler, which must exist before the
 * timer fires.
 */
package com.lorsaren.service;

import java.util.TimerTask;

/**
 * 通知栏自选行情的定时刷新：计时器线程只发消息 123，刷新在 NotifyHandler 所在线程进行。
 */
final class RefreshTask extends TimerTask
{
	final StockNotifier notifier;

	RefreshTask( StockNotifier notifier )
	{
		this.notifier = notifier;
	}

	@Override
	public final void run()
	{
		this.notifier.handler.sendEmptyMessage( 123 );
	}
}
