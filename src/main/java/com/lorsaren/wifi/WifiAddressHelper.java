/*
 * Reads the Wi-Fi MAC address from WifiManager's current connection info. It returns null when the
 * service or connection info is missing, or when any call throws.
 */
package com.lorsaren.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wifi帮助类
 */
public final class WifiAddressHelper {
	/**
	 * 获取WIFI的 Mac地址
	 * 
	 * @param context
	 *            上下文
	 * @return 成功=String类型的MAC地址; 失败=null
	 */
	public static String getMacAddress(Context context) {
		String address = null;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// A missing service or connection info is turned into an exception, so it falls into
			// the same catch, prints a stack trace and yields null.
			if (wifiManager == null) {
				throw new NullPointerException("WifiManager Null.");
			}

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo == null) {
				throw new NullPointerException("WifiInfo Null.");
			}

			address = wifiInfo.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
			address = null;
		}
		return address;
	}
}
