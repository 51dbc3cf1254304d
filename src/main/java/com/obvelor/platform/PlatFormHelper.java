/*
 * Shared base for the platform adapters. It holds the Cocos2d-x activity, exposes the resource
 * server addresses, and answers requests from native code by sending JSON messages back through
 * AndroidNDKHelper. initlisterner must run first, because every other method reads the stored
 * activity. Subclasses use generateOrderId to build payment order ids, and refreshApp to run the
 * native app refresh on the GL thread.
 */
package com.obvelor.platform;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.easyndk.classes.AndroidNDKHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlatFormHelper implements IPlatFormHelper{
	protected Cocos2dxActivity context;
	protected Handler mHandler;
	
	protected String kResBaseRequestUrl = "";
	protected String kResRequestUrl = "";
	protected String appName = "";
	
	public String getkResBaseRequestUrl() {
		// Each call resets the field to the fixed base address before returning it.
		kResBaseRequestUrl = "http://203.0.113.1:8000";
		return kResBaseRequestUrl;
	}
	
	public String getkResRequestUrl() {
		kResRequestUrl = getkResBaseRequestUrl() + "/api/ret.index_cocos?p=app_store";
		return kResRequestUrl;
	}
	
	public String getAppName() {
		appName = "复仇者联盟";
		return appName;
	}
	
	@Override
	public void initlisterner(Cocos2dxActivity curAppActivity) {
		context = curAppActivity;
		// Registers this object as the receiver of messages from native code, which is how
		// requests reach the methods of this class.
		AndroidNDKHelper.SetNDKReciever(this);
	}

	@Override
	public void getResourceUrl(JSONObject dict) {
		JSONObject obj = new JSONObject();
		//取mac地址
		String macaddress = AndroidUtils.getMacAddress(context);
		//取包版本
		PackageManager pm = context.getPackageManager();
		// This local hides the appName field, so the message carries the package name rather than
		// getAppName(). If the package lookup fails, name and version stay empty, and appBuild is
		// always empty.
		String appName = "";
		String appVersion = "";
		String appBuild = "";
		try {
			PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
			appVersion = packageinfo.versionName;
			appName = packageinfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (macaddress == null || macaddress.length() <= 0) 
			macaddress = "";
		// A null or empty address becomes an empty string first, and colons are then removed, e.g.
		// AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
		macaddress = macaddress.replace(":","");		
		
		try {
			obj.put("macaddress", macaddress);
			obj.put("KResBaseRequestUrl", getkResBaseRequestUrl());
			obj.put("KResRequestUrl", getkResRequestUrl());
			obj.put("appName", appName);
			obj.put("appVersion", appVersion);
			obj.put("appBuild", appBuild);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Sent on the calling thread, whereas getPlatformInfo in the subclasses posts its message
		// to the GL thread.
		AndroidNDKHelper.SendMessageWithParameters("getResourceUrlCall", obj);
	}
	
	// 产生唯一订单号 
	protected String generateOrderId(JSONObject dict) {
		String result = "";
		
		try {
			long timestr = System.currentTimeMillis();
			String pid = dict.getString("productid");
			String cost = dict.getString("cost");
			String gid = dict.getString("gid");  //玩家id
			String appid = "10001"; //游戏id
			String serverId = dict.getString("serverSid"); //服ID
			// Example: serverSid s1, gid 42, productid p9 and cost 6 give
			// s1_42_<millis>_p9_6_10001. If any key is missing, the catch returns the empty
			// string.
			result = serverId + "_" + gid + "_" + timestr + "_" + pid + "_" + cost + "_" + appid;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	// 刷新app state
	static public native void appRefresh();
	
	public void refreshApp() {
		// 刷新app state
		context.runOnGLThread(new Runnable() {
			public void run() {
				appRefresh();
			}
		});
	}
}
