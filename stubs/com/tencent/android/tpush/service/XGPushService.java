package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.android.tpush.XGPushBaseReceiver;

/**
 * Stand-in for the XG push SDK (Tencent 信鸽, com.tencent.android.tpush), which is not served:
 * the SDK's background service, which hands each message from its push server to the app as a
 * PUSH_MESSAGE broadcast kept to the app's own package. There is no push server here: a message
 * comes in the start intent (extras title, content, custom_content), and a start without one
 * only stops the service again. The message is also kept as the push server keeps what it sent
 * (standin.quote.PushedMessages), for the message screen's lists.
 */
public class XGPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("content")) {
			Intent message = new Intent(XGPushBaseReceiver.PUSH_MESSAGE);
			message.setPackage(getPackageName());
			message.putExtra("title", intent.getStringExtra("title"));
			message.putExtra("content", intent.getStringExtra("content"));
			message.putExtra("custom_content", intent.getStringExtra("custom_content"));
			sendBroadcast(message);
			standin.quote.PushedMessages.record(intent.getStringExtra("title"), intent.getStringExtra("content"),
					intent.getStringExtra("custom_content"));
		}
		// Stops after every start, while the SDK's service keeps running to hold its server
		// connection.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
