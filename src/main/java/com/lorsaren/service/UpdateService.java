/*
 * Started, never bound: onBind returns null, and each creation starts one refresh thread.
 */
package com.lorsaren.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台定时刷新通知栏自选行情：创建时启动 PeriodicUpdateThread，由它每 10 秒调用 refresh。
 */
public final class UpdateService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		new PeriodicUpdateThread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static void refresh(UpdateService service) {
		// The shared StockNotifier decides whether a refresh is needed.
		StockNotifier.getInstance(service).refreshIfNeeded();
	}
}
