/*
 * Records whether the app has been entered before, the saved version code and a picture flag in
 * the "FirstTime" preferences. Setters change only memory; save() must be called to persist them.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 判断 安装后是否是第一次进入
 * 
 */
public final class FirstTimeState extends PrefStore {

	private int firstTime = 0;
	private int versionCode = 0;
	private boolean anyPics = true;

	public FirstTimeState(Context context) {
		super(context, "FirstTime");
		this.load();
	}

	public final int getFirstTime() {
		return this.firstTime;
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		firstTime = sp.getInt("firsttime", 0);
		versionCode = sp.getInt("mVersionCode", 0);
		// When the key is absent the flag loads as false, which replaces the field's initial true.
		anyPics = sp.getBoolean("isAnyPics", false);

	}

	public final void setAnyPics(boolean isAnyPics) {
		this.anyPics = isAnyPics;
	}

	public final void markFirstTime() {
		// Only sets the value in memory; it is persisted by the next save().
		this.firstTime = 1;
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("firsttime", this.firstTime);
		editor.putInt("mVersionCode", versionCode);
		editor.putBoolean("isAnyPics", anyPics);

		editor.commit();
	}

	public final int getVersionCode() {
		return versionCode;
	}

	public final boolean isAnyPics() {
		return anyPics;
	}
}
