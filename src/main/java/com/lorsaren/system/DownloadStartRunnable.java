/*
 * Runnable that, unless its thread was interrupted, logs the url and fileName, resets the
 * cancelled state, and downloads from handler.url.
 */
package com.lorsaren.system;

import android.util.Log;

/**
 * 处理下载过程，线程被中断时不再下载
 */
final class DownloadStartRunnable implements Runnable
{

	final UpgradeDownloadingHandler	handler;

	DownloadStartRunnable(UpgradeDownloadingHandler downloadingHandler)
	{
		this.handler = downloadingHandler;
	}

	@Override
    public final void run()
	{
		// Thread.interrupted also clears the interrupt flag, so this check consumes a pending
		// interrupt.
		if (!Thread.interrupted())
		{
			// 打印变量信息
			Log.i(handler.tag, "url=" + handler.url);
			Log.i(handler.tag, "fileName=" + handler.fileName);
			UpgradeDownloadingHandler.resetCancelled(handler);
			// 下载
			UpgradeDownloadingHandler.download(handler, handler.url);
		}
	}
}
