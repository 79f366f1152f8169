/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it logs through Log2,
 * starts a RestartThread, waits, clears notifications, asks PushHelper to schedule a restart and
 * then kills the process. init must run before any crash, because uncaughtException reads the
 * stored context.
 */
package com.lorsaren.service;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import app.log.Log2;
import app.util.AndroidUtils;
import app.util.PushHelper;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    Context context;
    boolean reportEnabled = true;

    private CrashHandler() {
    }

    /**
     * Creates the single instance lazily, without any locking.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public final void init(Context context) {
        this.context = context;

        // The earlier default handler is stored before this object replaces it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (this.reportEnabled) {
            String threadname = "null";
            if (thread != null) {
                threadname = thread.getName() + "/" + thread.getClass().getName();
            }
            Log2.errorLog.recordError("App Crash! Thread[" + threadname + "]\n", ex);
            Log2.errorLog.errorToFile("----------[The end]----------");
        }

        if (ex != null) {
            new RestartThread(this).start();
        }
        // The two-second pause comes after the thread is started and before notifications are
        // cleared and the process is killed, so that thread has that long to run.
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
        }
        // notificationManager is set only once SuspendService.onCreate has run, so it can still be
        // null here.
        if (SuspendService.notificationManager != null) {
            SuspendService.notificationManager.cancelAll();
        }

        PushHelper.scheduleRestart(this.context);

        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * 崩溃记录之后补记版本号和机型，便于对照日志
     */
    static void handleCrash(CrashHandler handler) {
        Log2.errorLog.errorToFile("versionCode=" + AndroidUtils.getVersionCode(handler.context)
                + ", model=" + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
    }

}
