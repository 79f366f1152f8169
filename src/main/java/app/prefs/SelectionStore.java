/*
 * Stores a star-marked selection in the SEL129 preferences as a Base64 string of bytes, plus a
 * length integer; the constructor loads both at once.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.stock.Base64Util;

/**
 * 标星
 */
public final class SelectionStore extends PrefStore {
	/**
	 * stockLen is saved and restored along with bSel, but it is set only through setStockLen and
	 * has no getter here.
	 */
	private int stockLen = 0;
	private byte[] bSel;

	/**
	 * @param context 应用程序上下文
	 */
	public SelectionStore(Context context) {
		super(context, "SEL129");
		load();
	}

	/**
	 * <设置标星长度>
	 * @param stockLen 长度
	 */
	public final void setStockLen(int stockLen) {
		this.stockLen = stockLen;
	}

    @Override
    protected final void readPrefs(SharedPreferences prefs) {
		stockLen = prefs.getInt("stockLen", 0);
		bSel = Base64Util.decode(prefs.getString("bSel", ""));
	}

	/**
	 * <设置标星>
	 * @param bSel 标星
	 */
	public final void setBSel(byte[] bSel) {
		this.bSel = bSel;
	}

	/**
	 * <获取标星>
	 * @return bSel 返回标星
	 */
	public final byte[] getBSel() {
		return bSel;
	}

	@Override
	protected final void writePrefs(SharedPreferences prefs) {
		// commit writes both keys synchronously in one edit, so they are stored together.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("stockLen", stockLen);
		editor.putString("bSel", Base64Util.encode(bSel));
		editor.commit();
	}

}
