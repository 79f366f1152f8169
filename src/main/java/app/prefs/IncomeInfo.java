/*
 * Keeps the new message count, new warning count, a clear count and a warning id string in private
 * preferences. Callers change the public fields directly and call save() to persist them.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户消息信息：最新消息、预警的数量
 * 
 */
public final class IncomeInfo extends PrefStore {

	public int newMessageCount = 0;
	public int newWarningCount = 0;
	public int clearCount = 0;
	public String warningIds = "";

	public IncomeInfo(Context context) {
		super(context, "INCOMEINFO129");
		this.load();
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		this.newMessageCount = sp.getInt("iNewMessage", 0);
		this.newWarningCount = sp.getInt("iNewWarning", 0);
		this.clearCount = sp.getInt("iclearMesssage", 0);
		this.warningIds = sp.getString("warning_ids", "");
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("iNewMessage", this.newMessageCount);
		editor.putInt("iNewWarning", this.newWarningCount);
		editor.putInt("iclearMesssage", this.clearCount);
		editor.putString("warning_ids", this.warningIds);
		editor.commit();
	}
}
