/*
 * Registers with XG push and only logs the outcome. It can schedule a relaunch of the launcher
 * activity through AlarmManager one second ahead, and it shows a plain dialog saying condition
 * orders are unavailable.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.app.stock.DialogHelper;
import com.lorsaren.qingxidazong.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import app.log.Log2;

/**
 * 信鸽推送注册、程序重启等辅助方法
 */
public final class PushHelper {

	/** 程序退出后多久重新启动（毫秒） */
	static final long RESTART_DELAY = 1000L;

	/**
	 * 注册信鸽推送，结果只记日志；取得的 token 由 XGPushConfig.getToken 读取
	 */
	public static void registerXgPush(Context context) {
		// Both outcomes go through debugLog, which is disabled unless enabled elsewhere, so
		// registration results are otherwise silent.
		XGPushManager.registerPush(context, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log2.debugLog.info("PushHelper", "信鸽注册成功，token=" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log2.debugLog.error("PushHelper", "信鸽注册失败，错误码：" + errCode + "，" + msg);
			}
		});
	}

	/**
	 * 安排程序在进程结束后重新启动（打开启动界面）
	 */
	public static void scheduleRestart(Context context) {
		// Without a launch intent for the package, nothing is scheduled.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			return;
		}
		// NEW_TASK lets the start come from a non-activity context, and CLEAR_TASK drops any
		// existing back stack when the app reopens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// ONE_SHOT makes the pending intent usable only once.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm does not wake the device, so it fires at now + 1000 ms or at the next
		// wake-up after that.
		alarm.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY, pending);
	}

	/**
	 * 提示条件单暂不可用
	 */
	public static void showDisabledDialog(Context context) {
		DialogHelper.showPlainMessageDialog(context, context.getString(R.string.condDisableHint));
	}

	private PushHelper() {
	}
}
