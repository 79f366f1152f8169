package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MTA statistics SDK's StatService (Tencent mobile analytics), which is not
 * served. There is no statistics server here: page, event and exception reports are only written
 * to logcat while debugging is on (c.a(true)); the user sees nothing.
 */
public class StatService {

	static final String TAG = "MtaStat";

	/**
	 * No method here uses the context, and appKey and sdkVersion only go into the log line.
	 */
	public static void startStatService(Context context, String appKey, String sdkVersion) {
		log("start " + appKey + " " + sdkVersion + " channel=" + c.channel);
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getName());
	}

	public static void trackCustomEvent(Context context, String eventId, String... args) {
		StringBuilder sb = new StringBuilder("event ").append(eventId);
		if (args != null) {
			for (String arg : args) {
				sb.append(' ').append(arg);
			}
		}
		log(sb.toString());
	}

	public static void reportException(Context context, Throwable error) {
		if (c.u()) {
			Log.d(TAG, "exception", error);
		}
	}

	private static void log(String msg) {
		if (c.u()) {
			Log.d(TAG, msg);
		}
	}
}
