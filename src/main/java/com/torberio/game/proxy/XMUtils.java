/*
 * Reads string settings from the application's manifest meta-data; the product and channel codes
 * use two fixed keys through getXMConfig.
 */
package com.torberio.game.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class XMUtils {

	/**
	 * 读取清单 application 下的 meta-data 配置，没有时返回 ""
	 */
	public static String getXMConfig(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			// Non-string values such as numbers come back through toString; a missing key, a
			// missing bundle or a failed package lookup gives "", never null.
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("XM", "getXMConfig " + key, e);
			return "";
		}
	}

	/** 产品代码 */
	public static String getProductCode(Context context) {
		return getXMConfig(context, "XMGAME_PRODUCT_CODE");
	}

	/** 渠道代码 */
	static String getChannelCode(Context context) {
		return getXMConfig(context, "XMGAME_CHANNEL_CODE");
	}
}
