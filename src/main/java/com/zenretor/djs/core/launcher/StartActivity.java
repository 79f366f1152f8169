/*
 * Acts as the splash entry point. On a fresh launch it shows full screen, records a stats event,
 * starts the socket, native and push setup through SystemInitService, and then moves on after a
 * short delay. GoNextThread opens the guide screen while the firstLogin preference is true and the
 * auth screen otherwise, finishing the splash in both cases. When the activity is only brought
 * back to the front, or the intent says the app is already in the foreground, it finishes at once.
 */
package com.zenretor.djs.core.launcher;

import app.log.Log2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.stat.c;
import com.zenretor.djs.app.activity.AuthActivity;
import com.zenretor.djs.app.activity.GuideHelperActivity;
import com.zenretor.djs.core.cache.PreferencesBase;

/**
 * 加载启动入口
 */
public class StartActivity extends Activity {

	/**
	 * Delay in milliseconds before GoNextThread runs.
	 */
	private final int START_DELAY_TIME = 10;

	/**
	 * 加载资源
	 * @return 是否加载成功
	 */
	private boolean loadResources() {
		SystemInitService systemInitService = SystemInitService.getInstance(StartActivity.this);
		return systemInitService.loadResources();
	}

	/**
	 * 跳转到下一个界面
	 */
	private void startNextActivity() {
		Handler handler = new Handler();
		// The Handler is created in onCreate, so the posted Runnable runs on the main thread,
		// where starting activities is allowed.
		handler.postDelayed(new GoNextThread(StartActivity.this), START_DELAY_TIME);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		c.a(true);
		com.tencent.stat.StatService.trackCustomEvent(StartActivity.this, "onCreate", new String[]{""});
		
		final Intent intent = this.getIntent();
		int flags = intent.getFlags();
		boolean isAppOnForeground = intent.getBooleanExtra("isAppOnForeground", false);
		// Both conditions must hold for a fresh start: no FLAG_ACTIVITY_BROUGHT_TO_FRONT and no
		// true isAppOnForeground extra. Otherwise the splash closes without loading anything.
		if((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT && !isAppOnForeground) {
			boolean isLoadSuccess = loadResources();
			// SystemInitService.loadResources returns true in every case, so the next screen is
			// always scheduled on a fresh start.
			if(isLoadSuccess) {
				startNextActivity();
			}
		} else {
			Log2.debugLog.error("ViewGroupTestActivity", "已经开启，关闭启动页。");
			this.finish();
		}
	}

	static class GoNextThread implements Runnable{

		final StartActivity startActivity;

		GoNextThread(StartActivity startActivity) {
			this.startActivity = startActivity;
		}

		@Override
		public void run() {
			PreferencesBase preferencesBase = new PreferencesBase(startActivity);
			// The firstLogin flag is set false only after the guide screen has been launched.
			if(preferencesBase.getBoolean("firstLogin")) {
				Intent intent = new Intent(startActivity.getApplicationContext(), GuideHelperActivity.class);
				startActivity.startActivity(intent);
				startActivity.finish();

				preferencesBase.setFalse("firstLogin");
			} else {
				Intent intent = new Intent(startActivity.getApplicationContext(), AuthActivity.class);
				startActivity.startActivity(intent);
				startActivity.finish();
			}
		}

	}
}
