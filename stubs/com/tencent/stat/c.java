package com.tencent.stat;

/**
 * Stand-in for the MTA statistics SDK's StatConfig (obfuscated as c, the name the app and the
 * SDK's own logger com.tencent.stat.b.b call it by): only the debug switch.
 */
public final class c {

	private static boolean debug = false;

	/** setDebugEnable */
	public static void a(boolean enabled) {
		debug = enabled;
	}

	/** isDebugEnable */
	public static boolean u() {
		return debug;
	}
}
