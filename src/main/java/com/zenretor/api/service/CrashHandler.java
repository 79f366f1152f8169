/*
 * Lazily created singleton that init installs as the default uncaught exception handler. Each
 * uncaught throwable is logged with its full stack trace, reported through StatService with the
 * stored context, then passed to a new CrashHandlerThread.
 */
package com.zenretor.api.service;

import android.content.Context;
import android.util.Log;

import com.tencent.stat.StatService;
import com.zenretor.djs.util.trace.StackTraceUtil;

/**
 * 全局未捕获异常处理器：记录日志并上报异常
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static CrashHandler instance;
	Context context;

	private CrashHandler() {
		
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public final void init(Context context) {
		// The stored context is later passed to StatService.reportException, so init must run
		// before any crash is handled.
		this.context = context;
		// 获取系统默认的UncaughtException处理器
		Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Log.e("ZXH","UncaughtExceptionHandler: "+ex.getMessage()+"\n"+StackTraceUtil.stackTraceToString(ex));
		StatService.reportException(context, ex);
		new CrashHandlerThread(this).start();
	}

}
