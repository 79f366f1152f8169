/*
 * Reads and writes the trade login ID and password in the tradeaccount129 preferences file. load
 * falls back to empty strings, and save commits both values synchronously. Both methods need the
 * owner's Context.
 */
package com.auth.login;

import android.content.SharedPreferences;

public final class TradeAccountStore {
	final SettingsHub owner;
	private String prefsName;
	public String loginId;
	public String loginPassword;

	public TradeAccountStore(SettingsHub owner) {
		this.owner = owner;
		this.prefsName = "tradeaccount129";
		this.loginId = "";
		this.loginPassword = "";
	}

	public final void load() {
		SharedPreferences prefs = this.owner.context.getSharedPreferences(
				this.prefsName, 0);
		this.loginId = prefs.getString("TradeLoginID", "");
		// Read and written exactly as given; this class does not transform the value.
		this.loginPassword = prefs.getString("TradeLoginPW", "");
	}

	public final void save() {
		SharedPreferences.Editor editor = this.owner.context
				.getSharedPreferences(this.prefsName, 0).edit();
		editor.putString("TradeLoginID", this.loginId);
		editor.putString("TradeLoginPW", this.loginPassword);
		editor.commit();
	}
}
