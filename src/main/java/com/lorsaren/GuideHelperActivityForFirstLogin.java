/*
 * Launch activity. Unless the intent was brought to the front or says the app is already in the
 * foreground, it starts app-wide services and decides whether to show the image guide. The guide
 * shows when the installed version code is newer than the stored one, or when firstTime is not 1,
 * and in both cases only if the guide has images. Otherwise control passes straight to JMain with
 * the push extras. GuideFinishListener receives the same push bundle and FirstTimeState.
 */
package com.lorsaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.prefs.FirstTimeState;
import app.log.Log2;
import app.util.AndroidUtils;
import app.util.PushHelper;

import com.app.stock.AppConfig;
import com.tencent.stat.StatService;
import com.zenretor.djs.app.view.guide.GuideHelperView;
import com.zenretor.djs.core.launcher.SystemInitService;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.service.PushBundle;

public class GuideHelperActivityForFirstLogin extends Activity {
	private GuideHelperView guideView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//去除标题和状态栏，使其全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must come before setContentView, which is only called further
		// down.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		PushHelper.registerXgPush(getApplicationContext());

		StatService.trackCustomEvent(this, "quote_error", new String[] { "server_refuse" });

		Intent intent = getIntent();
		// 程序已被带到前台时不再显示启动页
		int bitOnFlag = 0x00400000;
		// 0x00400000 equals Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT; the guide is skipped when that
		// flag or the isAppOnForeground extra is set.
		int bitResult = intent.getFlags();
		boolean isAppOnForeground = intent.getBooleanExtra("isAppOnForeground", false);

		if (((bitResult & bitOnFlag) != bitOnFlag) && (!isAppOnForeground)) {
			guideView = new GuideHelperView(this); 
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			guideView.setLayoutParams(param);
			setContentView(guideView);

			// App-wide setup runs only on this path, and before any hand-off to JMain.
			Context context = getApplicationContext();
			AppConfig.init(context);
			new AppInitializer(context).initialize();
			com.lorsaren.service.CrashHandler.getInstance().init(context);
			startService(new Intent(this, com.lorsaren.service.SuspendService.class));
			SystemInitService.getInstance(this).loadResources();
			boolean started = false;
			FirstTimeState state = new FirstTimeState(this);
			state.setAnyPics(guideView.getImageCount() != 0);
			int versionCode = AndroidUtils.getVersionCode(this);
			// Example: stored version 5 and installed 6 with images, so 6 is stored and the guide
			// shows. With equal versions, firstTime 1 skips the guide, and any other value shows
			// it if there are images.
			if (state.getVersionCode() < versionCode) {
				state.setVersionCode(versionCode);
				started = state.isAnyPics();
			} else {
				if (state.getFirstTime() == 1) {
					started = false;
				} else {
					started = state.isAnyPics();
				}
			}
			state.save();
			// 获取推送信息
			final PushBundle bundle2 = new PushBundle(getIntent().getExtras());
			// Without the guide, JMain gets the push extras plus keep_password and this activity
			// finishes.
			if (!started) {
				Intent intent2 = new Intent(GuideHelperActivityForFirstLogin.this, JMain.class);
				intent2.putExtras(bundle2.getBundle());
				intent2.putExtra("keep_password", true);
				startActivity(intent2);
				GuideHelperActivityForFirstLogin.this.finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}

			guideView.setListener(new GuideFinishListener(this, bundle2, state));

		} else {
			Log2.debugLog.info("GuideHelperActivityForFirstLogin", "已经开启，关闭启动页。");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// guideView is null when onCreate took the early-finish path.
		if (guideView != null) {
			guideView.recycleBitmaps();
		}
		super.onDestroy();
	}

	// 按下键盘上返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = false;
		// Back finishes with the slide-out animation and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_none, R.anim.push_left_out);
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}
}
