/*
 * Keeps one trade-time string in the TradeTime129 preferences; it is loaded in the constructor and
 * reads as "" when absent.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 交易时间类型存储
 */
public final class TradeTimeStore extends PrefStore {
	/**
	 * 交易时间
	 */
	private String tradeTime;

	/**
	 * @param context 应用程序上下文
	 */
	public TradeTimeStore(Context context) {
		super(context, "TradeTime129");
		load();
	}

	/**
	 * <获取交易时间>
	 * @return 返回交易时间
	 */
	public final String getTradeTime() {
		return tradeTime;
	}

	@Override
    protected final void readPrefs(SharedPreferences prefs) {
		tradeTime = prefs.getString("tradetime", "");
	}

	/**
	 * 设置交易时间类型
	 */
	public final void setTradeTime(String tradetime) {
		// This changes only the field; the stored value changes when writePrefs commits it.
		tradeTime = tradetime;
	}

	@Override
	protected final void writePrefs(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("tradetime", tradeTime);
		editor.commit();
	}

}
