/*
 * Holds measured screen and layout sizes in memory and writes them to the params129 preferences
 * file with save. Nothing in this class reads them back. save reads owner.context, so the hub must
 * have been built with a Context.
 */
package com.auth.login;

import android.content.SharedPreferences;

public final class ScreenParams {
	final SettingsHub owner;
	private String prefsName;
	public int screenWidth;
	public int screenHeight;
	public int bottomListHeight;
	public int padOrNot;
	public int statusBarHeight;
	public int contentViewHeight;
	/**
	 * Not set in the constructor, so it stays at Java's default 0 until assigned.
	 */
	public int titleBarHeight;
	public int bottomPortDrawerHeight;
	public int buttonHeight;
	public float screenDensity;

	public ScreenParams(SettingsHub owner) {
		this.owner = owner;
		this.prefsName = "params129";
		this.screenWidth = 0;
		this.screenHeight = 0;
		this.bottomListHeight = 0;
		this.padOrNot = 0;
		this.statusBarHeight = 0;
		this.contentViewHeight = 0;
		this.bottomPortDrawerHeight = 0;
		this.buttonHeight = 0;
		// Density defaults to 1.0 rather than 0, so multiplying a size by it before a real value
		// is set leaves the size unchanged.
		this.screenDensity = 1.0F;
	}

	public final void save() {
		SharedPreferences.Editor editor = this.owner.context.getSharedPreferences(this.prefsName, 0).edit();
		editor.putInt("screen_width", this.screenWidth);
		editor.putInt("screen_height", this.screenHeight);
		editor.putInt("bottom_list_height", this.bottomListHeight);
		editor.putInt("padornot", this.padOrNot);
		editor.putInt("status_bar_height", this.statusBarHeight);
		editor.putInt("content_view_height", this.contentViewHeight);
		editor.putInt("title_bar_height", this.titleBarHeight);
		editor.putInt("buttom_port_drawer_height", this.bottomPortDrawerHeight);
		editor.putInt("btn_height", this.buttonHeight);
		editor.putFloat("screen_density", this.screenDensity);
		// All ten values are committed together in one synchronous write.
		editor.commit();
	}
}
