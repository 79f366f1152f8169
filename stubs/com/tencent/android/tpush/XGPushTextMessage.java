package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK (Tencent 信鸽, com.tencent.android.tpush), which is not served:
 * a pass-through (text) message handed to XGPushBaseReceiver.onTextMessage.
 */
public class XGPushTextMessage {

	String title;
	String content;
	String customContent;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}
}
