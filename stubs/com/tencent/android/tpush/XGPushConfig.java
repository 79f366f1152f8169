package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the XG push SDK (Tencent 信鸽, com.tencent.android.tpush), which is not served:
 * its configuration, holding the debug switch and the device token that registerPush made.
 */
public class XGPushConfig {

	static final String PREFS = "xg_push_stand_in";

	static final String KEY_TOKEN = "token";

	static boolean debug = false;

	public static void enableDebug(Context context, boolean enabled) {
		// Here the switch gates only registerPush's log line, unlike the SDK's own debug logging.
		debug = enabled;
	}

	/** The token of the last successful registerPush, or "" before it. */
	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
	}
}
