package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the XG push SDK (Tencent 信鸽, com.tencent.android.tpush), which is not served:
 * the SDK's background service that keeps the link to its push server. There is no push server
 * here, so the started service only stops itself again.
 */
public class XGPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
