/*
 * Listens for a resume broadcast and records it on the pushed-message activity rather than acting
 * on it directly. Only the action formed from the activity's package name plus
 * ".action.RESUME_CURRENTVIEW", with a non-empty msg extra, is accepted.
 */
package com.lorsaren.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class PushedMessageReceiver extends BroadcastReceiver {

	final PushedMessageActivity activity;

	PushedMessageReceiver(PushedMessageActivity pushedmessageactivity) {
		activity = pushedmessageactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String msg = intent.getStringExtra("msg");
		// The accepted action depends on the running package name, so a broadcast for another
		// package's name never matches.
		if (action.equals((new StringBuilder(String.valueOf(activity
				.getPackageName()))).append(".action.RESUME_CURRENTVIEW")
				.toString())
				&& !msg.equals("")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String str1 = bundle.getString("title");
				String str2 = bundle.getString("context");

				activity.currentTag = str1;
				activity.pendingId = str2;
			}
			// The flag is set even when the intent has no extras bundle; in that case the current
			// tag and pending id keep their earlier values.
			activity.pendingRefresh = true;
			System.out
					.println("==================对话框关闭=======================");
		}
	}
}
