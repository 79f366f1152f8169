/*
 * Shows a crash notice and ends the process; the thread prepares its own Looper, queues the kill
 * on it two seconds later, then loops until the kill runs.
 */
package com.zenretor.api.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

/**
 * 未捕获异常后提示用户并结束进程；提示需要Looper，所以在单独的线程里显示。
 */
final class CrashHandlerThread extends Thread {

	final CrashHandler owner;

	CrashHandlerThread(CrashHandler crashHandler) {
		this.owner = crashHandler;
	}

	@Override
	public final void run() {
		// Both Toast and Handler need a Looper on the calling thread, so this must come before
		// them.
		Looper.prepare();
		Toast.makeText(owner.context, "很抱歉，程序出错，即将退出！", Toast.LENGTH_LONG).show();
		// 提示显示一段时间后结束进程
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Process.killProcess(Process.myPid());
				System.exit(0);
			}
		}, 2000);
		Looper.loop();
	}
}
