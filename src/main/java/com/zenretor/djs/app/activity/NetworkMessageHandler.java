/*
 * Main-thread dispatcher for network status codes shared by the activities. Through
 * BaseActivity.netNoticeDialogisShowing it shows at most one exit or reconnect dialog at a time;
 * it refreshes the current activity after reconnects and passes other codes to updateUI.
 */
package com.zenretor.djs.app.activity;

import android.os.Handler;
import android.os.Message;

import com.app.stock.DialogHelper;
import com.zenretor.djs.core.biz.base.BaseService;

final class NetworkMessageHandler extends Handler {
	final BaseActivity activity;

	NetworkMessageHandler(BaseActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void handleMessage(Message message) {
		// Integer.parseInt("150") is simply 150; the same holds for "4", "20" and "21" below.
		if (message.what == Integer.parseInt("150")) {
			// 通信失败
			if (!BaseActivity.netNoticeDialogisShowing) {
				BaseActivity.netNoticeDialogisShowing = true;

				BaseActivity.showDialogExit(BaseActivity.currentActivity);
			}
		} else if (message.what == Integer.parseInt("4")) {
			// 重连通知
			if (!BaseActivity.netNoticeDialogisShowing) {
				BaseActivity.netNoticeDialogisShowing = true;
				// A new BaseService replaces the shared one before the reconnect dialog appears,
				// so ReconnectDialogListener acts on the new instance.
				BaseActivity.service = new BaseService(activity);
				BaseActivity.showDialogReCon(BaseActivity.currentActivity);
			}
		} else if (message.what == 88) {// 重连成功
			BaseActivity.service.isReconnectServer = false;
			DialogHelper.showToastMessage(activity, "重连成功!");
			BaseActivity.netNoticeDialogisShowing = false;
			BaseActivity.currentActivity.refresh(true);
		} else if (message.what == 89) {
			BaseActivity.currentActivity.refresh(true);
		} else {
			if (message.what == Integer.parseInt("20")) {
				// Code 20 schedules a refresh 10000 ms later and then also falls through to
				// updateUI. Codes 21 and 991 refresh at once and return without calling it.
				new Handler().postDelayed(new DelayedRefreshRunnable(
						this), 10000);
			} else if (message.what == Integer.parseInt("21")) {
				BaseActivity.currentActivity.refresh(true);
				return;
			}

			else if (message.what == 991) {
				BaseActivity.currentActivity.refresh(true);
				return;
			}

			activity.updateUI(message);
		}
	}
}
