/*
 * Keeps Wi-Fi related settings (a device type, a device address and a remembered Wi-Fi on/off
 * state) through PrefStore, calling load() in the constructor. readPrefs and writePrefs map the
 * fields to the keys isWifiOn, type and address. The setters normalise values before they are
 * held.
 */
package com.lorsaren.wifi;

import app.prefs.PrefStore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * WIFI信息设置
 * 
 */
public class WifiPreferences extends PrefStore {
	/**
	 * 默认支持WIFI设备
	 */
	private String type = "wifi";

	/**
	 * Wifi设备标识Wifi，或蓝牙Bluetooth标识
	 */
	private String address = null;

	/**
	 * Wifi原本的启用情况，-1=没有检测；0=原本是关闭的，1=原本是启动的
	 */
	private int wifiState = -1;

	public WifiPreferences(Context context) {
		super(context, WifiPreferences.class);
		load();
	}

	public final String getAddress() {
		return this.address;
	}

	/**
	 * 设置Wifi启用情况
	 * 
	 * @param i
	 *            1=启动 0=关闭 其他=没有检测
	 */
	public final void setWifiState(int i) {
		// Any value other than 1 or 0 becomes -1; for example, 2 is held as -1.
		if (i == 1) {
			wifiState = 1;
		} else if (i == 0) {
			wifiState = 0;
		} else {
			wifiState = -1;
		}
	}

	/**
	 * 读取信息
	 */
	@Override
	protected final void readPrefs(SharedPreferences sharedPreferences) {
		// Missing keys fall back to -1, "wifi" and null, matching the field defaults.
		this.wifiState = sharedPreferences.getInt("isWifiOn", -1);
		this.type = sharedPreferences.getString("type", "wifi");
		this.address = sharedPreferences.getString("address", null);
	}

	/**
	 * 设置是哪种设备类型。暂时字符不考虑大小写
	 * 
	 * @param type
	 *            =wifi是 Wifi设备 =mobile表示流量 =device表示透明设备 bluetooth表示蓝牙
	 */
	public final void setType(String type) {
		// Accepted names are matched ignoring case and stored in lower case, so "Bluetooth"
		// becomes "bluetooth". Null or any other value becomes "wifi".
		if ("wifi".equalsIgnoreCase(type) || "mobile".equalsIgnoreCase(type)
				|| "device".equalsIgnoreCase(type)
				|| "bluetooth".equalsIgnoreCase(type)) {
			this.type = type.toLowerCase();
		} else {
			this.type = "wifi";
		}
	}

	public final int getWifiState() {
		return wifiState;
	}

	/**
	 * 写信息
	 */
	@Override
	protected final void writePrefs(SharedPreferences sharedPreferences) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("isWifiOn", wifiState);
		editor.putString("type", this.type);
		editor.putString("address", this.address);
		// commit() writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 设置Wifi设备标识
	 * 
	 * @param address
	 *            设备标识，空白时记为null
	 */
	public final void setAddress(String address) {
		// Null or whitespace-only input clears the address; any other value is stored untrimmed.
		if (address == null || "".equals(address.trim())) {
			this.address = null;
		} else {
			this.address = address;
		}
	}
}
