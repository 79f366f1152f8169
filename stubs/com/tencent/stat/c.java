package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA statistics SDK's StatConfig (obfuscated as c, the name the app and the
 * SDK's own logger com.tencent.stat.b.b call it by): the debug switch and the install channel.
 */
public final class c {

	private static boolean debug = false;

	static String channel = "";

	/** setDebugEnable */
	public static void a(boolean enabled) {
		debug = enabled;
	}

	/** setInstallChannel */
	public static void b(Context context, String installChannel) {
		channel = installChannel;
	}

	/** isDebugEnable */
	public static boolean u() {
		return debug;
	}
}
