/*
 * Reads the Wi-Fi MAC address through the application context; a missing service, connection info
 * or address gives null, as does a RuntimeException, which is logged.
 */
package com.obvelor.platform;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class AndroidUtils {

	// 取mac地址，取不到时返回null
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (RuntimeException e) {
			Log.i("bds", "getMacAddress failed: " + e);
			return null;
		}
	}
}
