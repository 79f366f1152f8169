/*
 * Reconnect button handler that lets network dialogs show again, resets the quote server details
 * and marks both the service and InformationFragment as reconnecting. Message 88 later clears
 * isReconnectServer.
 */
package com.zenretor.djs.app.activity;

import android.content.DialogInterface;

import com.zenretor.djs.app.fragment.InformationFragment;

final class ReconnectDialogListener implements
		DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseActivity.netNoticeDialogisShowing = false;
		BaseActivity.service.setQuoteServerInfo();
		BaseActivity.service.isReconnectServer = true;// 如果点击登录按钮，则必需设置设个断线重连标志true
		InformationFragment.netHasReConnected = true;
	}
}
