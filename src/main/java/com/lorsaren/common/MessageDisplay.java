/*
 * Static wrappers that send text to ActivityBridge.showMessage; the two-argument form joins title
 * and message with a full-width colon.
 */
package com.lorsaren.common;

import com.lorsaren.shared.ActivityBridge;

/**
 * 在当前界面上显示提示信息，调用者无需持有 Context
 */
public final class MessageDisplay {

	public static void show(String message) {
		ActivityBridge.showMessage(message);
	}

	public static void show(String title, String message) {
		ActivityBridge.showMessage(title + "：" + message);
	}

	private MessageDisplay() {
	}
}
