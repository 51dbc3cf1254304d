/*
 * Adapter for builds that use the game's own login. Its lifecycle, key and login hooks do nothing.
 * initSdk reports completion to native code after a 100 ms delay, and getPlatformInfo reports the
 * app_store platform with login enabled.
 */
package com.obvelor.platform;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatFormHelperLogin extends PlatFormHelper {

	public void onCreate() {
		
	}

	public void onPause() {
		
	}

	public void onStop() {
		
	}

	public void onDestory() {
		
	}

	public void onResume() {
		
	}

	public void onRestart() {
		
	}

	public void onBackKeyDown(JSONObject dict) {
		
	}
	
	public void onMenuKeyDown(JSONObject dict) {
		
	}
	
	public void onHomeKeyDown(JSONObject dict) {
		
	}
	
	public void showPlatformCenter(JSONObject dict) {
		
	}

	@Override
	public void initSdk(JSONObject dict) {
		Log.i("cocos2d-x debug info", "初始化完成");
		// Binds to the calling thread's Looper, so this must be called on a thread that has one;
		// the completion message is delivered later on that same thread.
		mHandler = new Handler(Looper.myLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (this != null) {
					AndroidNDKHelper.SendMessageWithParameters("initSdkComplete", null);
				}
			}
		}, 100 );
	}

	@Override
	public void getPlatformInfo(JSONObject dict) {
		final JSONObject obj = new JSONObject();
		String macaddress = AndroidUtils.getMacAddress(context);
		if (macaddress == null || macaddress.length() <= 0) 
			macaddress = "";
		macaddress = macaddress.replace(":","");
		try {
			obj.put("macaddress", macaddress);
			obj.put("platform", "app_store");
			obj.put("KResBaseRequestUrl", getkResBaseRequestUrl());
			// Tells native code to use its own login flow; the channel adapter sends false here.
			obj.put("isUseLogin", true);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Posted to the GL thread so the message reaches native code there.
		context.runOnGLThread(new Runnable() {
			public void run() {
				AndroidNDKHelper.SendMessageWithParameters("getPlatformInfoCall", obj);
			}
		});
	}

	@Override
	public void login(JSONObject dict) {
		
	}

	@Override
	public void loginCallBackPlatForm(JSONObject dict) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
