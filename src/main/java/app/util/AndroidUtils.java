/*
 * Static Android helpers: hiding the keyboard, classifying symbol type numbers into quote
 * categories and header layouts, checking foreground state, measuring views, CRC of text, reading
 * package info and debuggable flag, checking storage, and reading memory and display metrics.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.zip.CRC32;

/**
 * Android 相关的工具方法
 */
public final class AndroidUtils {

	/**
	 * 隐藏软键盘（只有 Activity 有获得焦点的窗口）
	 */
	public static void hideKeyboard(Context context) {
		// Only an Activity exposes a focused view. Calls with an Application or Service context do
		// nothing.
		if (!(context instanceof Activity)) {
			return;
		}
		View focus = ((Activity) context).getCurrentFocus();
		if (focus == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 市场的品种类型对应的行情类别：期货类（显示持仓、昨结）为 1，现货类（显示金额、昨收）为 0，其余为 -1。
	 * 品种类型的分组与 WholeSymbolService.getTitleKeys 的排序分组相同。
	 */
	public static int isActiveState(int symbolType) {
		// For example, type 5 gives 1, type 4 gives 0, and types 2, 3 or 10 give -1.
		switch (symbolType) {
		case 0:
		case 5:
		case 8:
		case 9:
		case 11:
			return 1;
		case 1:
		case 4:
		case 6:
		case 7:
			return 0;
		default:
			return -1;
		}
	}

	public static int isActiveState(String symbolType) {
		try {
			// Trimming accepts padded input, so " 8 " gives 1. The RuntimeException catch turns
			// both non-numeric text and a null argument into -1.
			return isActiveState(Integer.parseInt(symbolType.trim()));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * 品种类型对应的盘口表头类型：期货 1（持仓、增仓），现货 3（昨收、成交量、金额），
	 * 国际行情 2（买价、卖价、昨收），其余 0（委比、委差、量比）
	 */
	public static int mapCodeToLevel(int symbolType) {
		// Traces: type 9 is 1 and maps to 1; type 6 is 0 and maps to 3; type 2 is -1 and maps to
		// 2; type 3 is -1 and maps to 0.
		switch (isActiveState(symbolType)) {
		case 1:
			return 1;
		case 0:
			return 3;
		default:
			return symbolType == 2 ? 2 : 0;
		}
	}

	/**
	 * 应用进程是否在前台
	 */
	public static boolean isAppOnForeground2(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns false when either the service or the process list is unavailable.
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the process whose name equals the package name counts, so a separately named
			// process of the same app cannot make this true.
			if (process.processName.equals(packageName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按内容自适应测量视图，之后可读取 getMeasuredWidth/getMeasuredHeight
	 */
	public static void measureWrapContent(View view) {
		// A zero-size UNSPECIFIED spec puts no constraint on the view, so it measures to the size
		// its content asks for.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

	public static long crc32Of(String text) {
		CRC32 crc = new CRC32();
		// getBytes uses the platform default charset, so for non-ASCII text the checksum depends
		// on that charset.
		crc.update(text.getBytes());
		return crc.getValue();
	}

	public static int getVersionCode(Context context) {
		try {
			// Returns 0 when the package cannot be found.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 系统可用内存（字节）
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.availMem;
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	private AndroidUtils() {
	}
}
