package com.tencent.android.tpush;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the XG push SDK (Tencent 信鸽, com.tencent.android.tpush), which is not served.
 * registerPush makes the device token itself, from the Android id and the package name (the real
 * SDK gets it from the push server), keeps it for XGPushConfig.getToken and answers through the
 * callback. No push server is reached.
 */
public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String token = UUID.nameUUIDFromBytes((androidId + "/" + context.getPackageName()).getBytes())
				.toString().replace("-", "");
		context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit()
				.putString(XGPushConfig.KEY_TOKEN, token).commit();
		if (XGPushConfig.debug) {
			Log.d("XGPush", "registered, token=" + token);
		}
		if (callback != null) {
			// Always succeeds, and it answers before registerPush returns; the SDK answers after
			// its server replies and can call onFail.
			callback.onSuccess(token, 0);
		}
	}
}
