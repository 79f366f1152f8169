/*
 * Crash recovery thread. After CrashHandler.handleCrash runs, it shows a restart toast, clears
 * notifications, saves a restart flag and a left-app flag, stops SuspendService, schedules a
 * restart through PushHelper, and then kills its own process.
 */
package com.lorsaren.service;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import app.prefs.LeftAppState;
import app.util.PushHelper;
import com.app.stock.AppConfig;
import com.zenretor.api.view.ToastUtil;
import com.lorsaren.JMain;
import com.lorsaren.qingxidazong.R;

final class RestartThread extends Thread
{
	final CrashHandler owner;

	RestartThread( CrashHandler crashHandler )
	{

		this.owner = crashHandler;
	}

	@Override
	public final void run()
	{
		CrashHandler.handleCrash( this.owner );

		// Gives this worker thread a Looper, which Android toasts need when they are shown off the
		// main thread.
		Looper.prepare();

		if( SuspendService.notificationManager != null )
			SuspendService.notificationManager
					.cancel( R.string.local_service_started );

		ToastUtil
				.show( this.owner.context, "很抱歉，程序出错！程序将重新启动！" );

		System.out.println( "=========程序重启2==============" );
		if( SuspendService.notificationManager != null )
			SuspendService.notificationManager.cancelAll();

		if( JMain.instance == null )
		{
			AppConfig.getClient().settings.restartFlag = 1;
			AppConfig.getClient().settings.save();
		}

		LeftAppState leftAppState = new LeftAppState(
				this.owner.context );
		leftAppState.setHasLeftApp( 1 );
		leftAppState.save();

		this.owner.context.stopService( new Intent(
				this.owner.context, SuspendService.class ) );

		// The restart must be scheduled before killProcess, because nothing placed after that call
		// gets to run once the process is gone.
		PushHelper.scheduleRestart( this.owner.context );
		Process.killProcess( Process.myPid() );
		System.exit( 0 );

		Looper.loop();
	}
}
