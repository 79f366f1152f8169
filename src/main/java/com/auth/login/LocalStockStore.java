/*
 * Copies the LocalStock129 preferences file into public fields and back. load reads the stock
 * list, server list, date and type, and also fills two shared AppConfig statics. save writes all
 * of them back in one commit. Both methods read owner.context, so they only work on a hub built
 * with a Context.
 */
package com.auth.login;

import android.content.SharedPreferences;

import com.app.stock.AppConfig;

public final class LocalStockStore {
	final SettingsHub owner;
	private String prefsName;
	public int stockType;
	public String localStock;
	public String localServers;
	public String currentDate;


	public LocalStockStore(SettingsHub owner) {
		this.owner = owner;
		this.prefsName = "LocalStock129";
		this.stockType = 0;
		this.localStock = "";
		this.localServers = "";
		this.currentDate = "";
	}

	public final void load() {
		SharedPreferences prefs = this.owner.context.getSharedPreferences(
				this.prefsName, 0);
		this.stockType = prefs.getInt("stockType", 0);
		this.localStock = prefs.getString("localSaveStock", "");
		this.localServers = prefs.getString("localSaveServers", "");
		this.currentDate = prefs.getString("currentDate", "");

		// These two statics are read from the keys quoteIp and quotePort, and save writes them
		// back under the same keys, so the pair survives a restart.
		AppConfig.session = prefs.getString("quoteIp", "");
		AppConfig.accountId = prefs.getString("quotePort", "");
	}

	public final void save() {
		SharedPreferences.Editor editor;
		(editor = this.owner.context.getSharedPreferences(this.prefsName,
				0).edit()).putString("localSaveStock",
				this.localStock);
		editor.putString("localSaveServers", this.localServers);
		editor.putString("currentDate", this.currentDate);
		editor.putInt("stockType", this.stockType);

		editor.putString("quoteIp", AppConfig.session);
		editor.putString("quotePort", AppConfig.accountId);

		// commit writes to storage synchronously before returning, unlike apply.
		editor.commit();
	}
}
