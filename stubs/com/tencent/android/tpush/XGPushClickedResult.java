package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK (Tencent 信鸽, com.tencent.android.tpush), which is not served:
 * the notification a user opened, handed to XGPushBaseReceiver.onNotifactionClickedResult.
 * Action type 0 means the notification was opened, 2 that it was dismissed.
 */
public class XGPushClickedResult {

	String title;
	String content;
	String customContent;
	long actionType;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public long getActionType() {
		return actionType;
	}
}
