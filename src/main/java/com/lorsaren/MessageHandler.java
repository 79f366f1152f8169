package com.lorsaren;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.info.InfoMessageHandler;
import com.app.stock.DialogHelper;
import com.lorsaren.shared.ActivityBridge;

final class MessageHandler extends Handler {

	final AbstractActivity activity;

	MessageHandler(AbstractActivity activity) {
		this.activity = activity;
	}

	/**
	 * Dispatch on arg1: 0 shows the toast, 86 and 87 show and hide progress, 12345 resets and
	 * returns to login, and 1168 asks to exit. 4009 and 4010 go to info handling, 80 is the kicked
	 * check and 81 the network check. Anything else goes to handleCommand, then
	 * onHandleMessage, then the current zenretor-based screen's processMessage.
	 */
	public final void handleMessage(Message message) {
		if (message.arg1 == 0) {
			DialogHelper.showToast(this.activity, this.activity.message);

		} else if (message.arg1 == 86) {
			try {
				this.activity.showProgress();
			} catch (Exception e) {
				Log.d("AbstractActivity", "显示进度条异常。", e);
			}

		} else if (message.arg1 == 87) {
			this.activity.hideProgress();
		} else {
			if (message.arg1 == 12345) {
				AbstractActivity.resetSession();
				this.activity.restartToLogin();

			} else if (message.arg1 == 1168) {
					this.activity.showExitDialog(this.activity);
				
			} else if((message.arg1 == 4009)||(message.arg1 == 4010)){
				new InfoMessageHandler(activity).handleMessage(message);
			} else{
				if (message.arg1 == 80) {
					// The kicked dialog appears only in the foreground. In the background the code
					// is queued as a notice instead.
					if (!this.activity.checkPermission(message.arg1)) {
						DialogHelper.showKickedDialog(activity);
					}

				} else if (message.arg1 == 81) {
					ActivityBridge.dispatchCode(1506);
					this.activity.ensureNetwork(this.activity, message.arg1);
				} else {
					this.activity.handleCommand(message.arg1);
					this.activity.onHandleMessage(message);
					// 前台是 zenretor 底座上的界面（NewRegeistActivity、QuoteEarlyWarning 等）时，代码也交给它的 processMessage
					if (com.zenretor.djs.app.activity.BaseActivity.currentActivity != null
							&& !com.zenretor.djs.app.activity.BaseActivity.currentActivity.isFinishing()) {
						com.zenretor.djs.app.activity.BaseActivity.currentActivity.processMessage(message.arg1);
					}
				}
			}
		}
	}
}
