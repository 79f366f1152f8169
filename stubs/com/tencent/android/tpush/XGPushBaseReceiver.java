package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the XG push SDK (Tencent 信鸽, com.tencent.android.tpush), which is not served:
 * the app's push receiver base. A broadcast with action PUSH_MESSAGE and the extras title,
 * content and custom_content is handed to onTextMessage, as the SDK does with a pass-through
 * message from its push server.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only PUSH_MESSAGE broadcasts are handled here, and no other callback is ever called; the
		// SDK's receiver also delivers registration and notification results.
		if (PUSH_MESSAGE.equals(intent.getAction())) {
			XGPushTextMessage message = new XGPushTextMessage();
			message.title = intent.getStringExtra("title");
			message.content = intent.getStringExtra("content");
			message.customContent = intent.getStringExtra("custom_content");
			onTextMessage(context, message);
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
