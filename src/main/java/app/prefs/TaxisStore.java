/*
 * Stores two byte arrays, the all-stocks list and the focus list, as Base64 strings with their
 * lengths. The preference file name comes from the TaxisType, so each sort category keeps its own
 * copy.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.stock.Base64Util;

public final class TaxisStore extends PrefStore {
	private byte[] allLoad = null;
	private byte[] focu = null;
	private int allLoadLen = 0;
	private int focuLen = 0;

	/**
	 * @param context 应用程序上下文
	 * @param type 排序类型
	 */
	public TaxisStore(Context context, TaxisType type) {
		super(context, type.toString());
		load();
	}

    @Override
    protected final void readPrefs(SharedPreferences prefs) {
		allLoadLen = prefs.getInt("allLoadLen", 0);
		focuLen = prefs.getInt("focuLen", 0);
		// An array is decoded only when its stored length is nonzero; otherwise it stays null.
		if (0 != allLoadLen) {
			allLoad = Base64Util.decode(prefs.getString("allLoad", ""));
		}
		if (0 != focuLen) {
			focu = Base64Util.decode(prefs.getString("focu", ""));
		}
	}

	/**
	 * <设置全部股票列表,方便者getAllLoad()调用>
	 * @param allLoad 全部股票列表
	 */
	public final void setAllLoad(byte[] allLoad) {
		this.allLoad = allLoad;
	}

	/**
	 * 获取全部股票列表
	 * @return allLoad 全部股票列表
	 */
	public final byte[] getAllLoad() {
		return allLoad;
	}

	@Override
	protected final void writePrefs(SharedPreferences prefs) {
		// Lengths are refreshed only from non-null arrays. A null array leaves its length field at
		// its last value, which is then written again.
		if (null != allLoad) {
			allLoadLen = allLoad.length;
		}
		if (null != focu) {
			focuLen = focu.length;
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("allLoadLen", allLoadLen);
		editor.putString("allLoad", Base64Util.encode(allLoad));
		editor.putInt("focuLen", focuLen);
		editor.putString("focu", Base64Util.encode(focu));
		editor.commit();
	}

	/**
	 * <设置关注排序，方便getFocu()调用>
	 * @param focu 关注排序
	 */
	public final void setFocu(byte[] focu) {
		this.focu = focu;
	}

	/**
	 * 获取关注
	 * @return focu 关注
	 */
	public final byte[] getFocu() {
		return focu;
	}
}
