/*
 * Tracks the latest time seen for each information index, to signal when there is something new.
 * The indexes and times are parallel arrays, each stored as one string joined by a 0x01 character.
 * update either adds an unknown index or moves a known index's time forward, and raises the new
 * flag in both cases. The caller must save(), and clearNew() lowers the flag.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 资讯列表缓存
 * 
 */
public class NewInfoRecord extends PrefStore {

	/** 资讯的索引 */
	private String indexString = null;
	/** 资讯的时间 */
	private String timeString = null;

	private String[] indexes = null;
	private String[] times = null;

	private boolean hasNew = false;

	/** 分割使用的字符串 */
	private static final String SEPARATOR = new String(new char[] { 0x01 });

	public NewInfoRecord(Context context) {
		super(context, NewInfoRecord.class);
		this.load();
	}

	/**
	 * 分析时间
	 */
	private static long parseTime(String date) {
		long ret;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			// A string that cannot be parsed counts as the current time, so an unparseable new
			// time usually beats any stored time.
			ret = sdf.parse(date).getTime();
		} catch (Exception e) {
			// 如果解析失败，认为是当前时间。
			ret = new Date().getTime();
		}
		return ret;
	}

	/**
	 * Rejoins the first len entries of both arrays; for entries a and b the result is a, then
	 * 0x01, then b, with no trailing separator.
	 */
	private void rebuildStrings(int len) {
		// 当被更新过后，重写index字符串数组内容
		StringBuilder indexBuilder = new StringBuilder();
		// 当被更新过后，重写time字符串数组内容
		StringBuilder timeBuilder = new StringBuilder();
		for (int i = 0; i < len; i++) {
			indexBuilder.append(indexes[i]);
			timeBuilder.append(times[i]);
			if (i != len - 1) {
				indexBuilder.append(SEPARATOR);
				timeBuilder.append(SEPARATOR);
			}
		}
		indexString = indexBuilder.toString();
		timeString = timeBuilder.toString();
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		this.indexString = sp.getString("info_index_string", "");
		this.timeString = sp.getString("info_time_string", "");
		this.hasNew = sp.getBoolean("has_new_info", false);

		try {
			// Splitting an empty stored string gives one empty entry, so a fresh store starts with
			// a single "" index and time.
			this.indexes = this.indexString.split(SEPARATOR);
			this.times = this.timeString.split(SEPARATOR);
		} catch (Exception e) {
			this.indexes = new String[0];
			this.times = new String[0];
		}
	}

	/**
	 * 更新资料时间
	 */
	public final void update(String index, String cacheId) {
		boolean recordExists = false;
		String id = null;
		String time = null;
		int count = indexes.length;

		long cachedTime;
		long newTime;

		try {
			for (int i = 0; i < count; i++) {
				id = indexes[i];
				if (index.equals(id)) {
					time = times[i];
					// 将缓存的时间与新获取的时间进行对比，取较新的数据。
					cachedTime = parseTime(time);
					newTime = parseTime(cacheId);
					// The stored time is replaced only when the new time is strictly later, and
					// only then is the flag raised.
					if (newTime > cachedTime) {
						hasNew = true;
						times[i] = cacheId;
					}
					recordExists = true;
					break;
				}
			}

			if (!recordExists) {
				// An unknown index is appended to both joined strings, and both arrays are
				// re-split from them; the early return skips the rebuild because the strings are
				// already current.
				this.indexString += SEPARATOR + index;
				this.timeString += SEPARATOR + cacheId;
				// 将字符串再次拆分为数组
				this.indexes = this.indexString.split(SEPARATOR);
				this.times = this.timeString.split(SEPARATOR);

				hasNew = true;
				return;
			}

			// The flag may still be true from an earlier call, in which case the strings are
			// rebuilt even when nothing changed; the result is the same content.
			if (hasNew) {
				this.rebuildStrings(count);
			}
		} catch (Exception e) {
			// Any failure clears the new flag but keeps any partial changes to the arrays.
			hasNew = false;
			e.printStackTrace();
		}
	}

	public final boolean isNew() {
		return this.hasNew;
	}

	public final void clearNew() {
		this.hasNew = false;
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("info_index_string", this.indexString);
		editor.putString("info_time_string", this.timeString);
		editor.putBoolean("has_new_info", this.hasNew);
		editor.commit();
	}
}
