/*
 * Immutable notice record holding a type, a tag and a message taken from the activity when the
 * notice is built.
 */
package com.lorsaren;

/**
 * 后台时收到的提示，回到前台后由 MessageQueueTask 逐条显示。
 * 提示文字取入队时界面上的当前消息。
 */
public final class PendingNotice {

	private final int type;
	private final String tag;
	private final String message;

	PendingNotice(AbstractActivity activity, int type, String tag) {
		this.type = type;
		this.tag = tag;
		// Read once here, so later changes to activity.message don't alter the queued text.
		this.message = activity.message;
	}

	public String getTag() {
		return tag;
	}

	public String getMessage() {
		return message;
	}
}
