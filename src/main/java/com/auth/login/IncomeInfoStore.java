/*
 * Keeps a back reference to its SettingsHub and a fixed preferences file name for income data.
 */
package com.auth.login;

public final class IncomeInfoStore {
	final SettingsHub owner;
	public String prefsName;

	public IncomeInfoStore(SettingsHub owner) {
		this.owner = owner;
		this.prefsName = "INCOMEINFO129";
	}
}
