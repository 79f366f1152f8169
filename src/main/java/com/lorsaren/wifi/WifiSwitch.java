/*
 * Toggles and queries Wi-Fi through WifiManager, fetching the system service fresh on every call.
 * enableWifi and disableWifi call setWifiEnabled only when the current state differs, so repeated
 * calls change nothing.
 */
package com.lorsaren.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiSwitch {
	/**
	 * 开启Wifi
	 * 
	 * @param context
	 */
	public static void enableWifi(Context context) {
		WifiManager wifiManager = getWifiManager(context);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * 关闭Wifi
	 * 
	 * @param context
	 */
	public static void disableWifi(Context context) {
		WifiManager wifiManager = getWifiManager(context);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * 获取Wifi的开启状态
	 * 
	 * @param context
	 * @return true=开启 false=关闭
	 */
	public static boolean isWifiEnabled2(Context context) {
		WifiManager wifiManager = getWifiManager(context);
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 
	 * 获取WifiManager对象
	 * 
	 * @param context
	 * @return WifiManager对象 或 null
	 */
	private static WifiManager getWifiManager(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager;
	}
}
