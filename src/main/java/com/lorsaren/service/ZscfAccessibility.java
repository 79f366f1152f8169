/*
 * Watches accessibility window events to tell whether the app's expanded notification is showing,
 * and reports the result as broadcasts that SuspendService$InComingReceiver turns into AppState
 * flags. scanAppTitle sets titleMatched and expandedDetected while walking the event's node tree.
 * onAccessibilityEvent resets both flags on window-state changes and chooses between the collapsed
 * and expanded broadcasts. Unbinding sends the close broadcast so both flags are cleared.
 */
package com.lorsaren.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.lorsaren.qingxidazong.R;

public class ZscfAccessibility extends AccessibilityService {

	private final String tag = "ZscfAccessibility";
	private boolean expandedDetected = false;//通知已经展开
	private boolean titleMatched = false;//标题已经匹配

	private void sendCollapsedBroadcast() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.sendBroadcast(new Intent("com.zenretor.action.notification_collapsed"));
		}
	}

	/**
	 * Depth-first search for leaf nodes whose text equals app_name. A match sets titleMatched, and
	 * also sets expandedDetected when the node's height in its parent equals big_noti_title_height
	 * truncated to an int; a 64.5 px dimension needs a 64 px node. Flags are only ever set here,
	 * never cleared.
	 */
	private void scanAppTitle(AccessibilityNodeInfo root) {
		int count = root.getChildCount();

		// 通知没有变化、通知内容有变化，不代表通知有展开
		// 检测根结点是否有要求的结点
		if (count == 0) {
			if (root != null && root.getText() != null) {

				String title = getResources().getString(R.string.app_name);
				String text = root.getText().toString();
				if (text.equals(title)) {
					int standardHeight = (int) getResources().getDimension(R.dimen.big_noti_title_height);

					titleMatched = true;
					Rect bound = new Rect();
					root.getBoundsInParent(bound);
					int height = bound.bottom - bound.top;
					Log.e(tag, "height:" + height);

					if (height == standardHeight) {
						expandedDetected = true;
					}
				}
			}

			return;
		}

		for (int i = 0; i < root.getChildCount(); ++i) {

			if (root.getChild(i) != null) {
				this.scanAppTitle(root.getChild(i));
			}

		}
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		int eventType = event.getEventType();
		String eType = "";
		boolean sendCollapsed = true;

		AccessibilityNodeInfo root = event.getSource();
		switch (eventType) {

		case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
			eType = "TYPE_WINDOW_CONTENT_CHANGED";

			// The flags are reset only for window-state changes, so content-change events build on
			// the last window's result.
			expandedDetected = false;
			titleMatched = false;

			// 取消通知广播。
			if (root != null) {
				this.scanAppTitle(root);
				int count = root.getChildCount();

				sendCollapsed = false;
				// Zero children counts as collapsed. One child counts as collapsed only when the
				// app title was found, and two or more unless the expanded title height matched.
				if (count == 0) {
					sendCollapsed = true;
				} else if (count == 1) {
					if (titleMatched) {
						sendCollapsed = true;
					} else {
						sendCollapsed = false;
					}
				} else if (count >= 2) {
					if (expandedDetected) {
						sendCollapsed = false;
					} else {
						sendCollapsed = true;
					}
				}

				if (sendCollapsed) {
					this.sendCollapsedBroadcast();
				}
			}

			// 发送展开通知。
			if (expandedDetected) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					sendBroadcast(new Intent("com.zenretor.action.notification_expanded"));
				}
			}
			break;
		case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
			eType = "TYPE_WINDOW_CONTENT_CHANGED";

			// 未检测到展开时，再检查一次是否已收起。
			if (root != null && !expandedDetected) {
				if (root.getChildCount() >= 2) {
					this.scanAppTitle(root);
					if (expandedDetected) {
						sendCollapsed = false;
					}
				} else {
					sendCollapsed = false;
				}

				if (sendCollapsed) {
					this.sendCollapsedBroadcast();
				}
			}
			break;
		}

		new StringBuilder(eType + ":" + eventType).toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInterrupt() {

	}

	@Override
	protected void onServiceConnected() {
		Log.i(tag, "config success!");
	}

	@Override
	public boolean onUnbind(Intent intent) {

		// Makes the receiver clear both the notification-expanded and accessibility-active flags.
		sendBroadcast(new Intent("com.zenretor.action.close_accessiblity"));

		return super.onUnbind(intent);
	}
}
