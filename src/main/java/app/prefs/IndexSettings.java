/*
 * Stores the index type, cycle type and minute-day setting in a preferences file named after this
 * class. The defaults used on read match the field defaults, so the values are the same whether or
 * not anything was saved.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取 指数设置 数据类
 * 
 */
public class IndexSettings extends PrefStore {

	/** 指数的类型 */
	public int indexType = 440;
	/** 指数的周期 */
	public int cycleType = 10;
	/** 分钟K使用 */
	public int minuteDay = 1;

	public IndexSettings(Context context) {
		super(context, IndexSettings.class);
		this.load();
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		indexType = sp.getInt("index_type", 440);
		cycleType = sp.getInt("cycle_type", 10);
		minuteDay = sp.getInt("minute_day", 1);
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();

		editor.putInt("index_type", indexType);
		editor.putInt("cycle_type", cycleType);
		editor.putInt("minute_day", minuteDay);
		editor.commit();
	}
}
