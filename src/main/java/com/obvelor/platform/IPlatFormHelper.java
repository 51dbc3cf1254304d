/*
 * Declares what each platform adapter must provide to the Cocos2d-x activity: Android lifecycle
 * events and activity results passed on to it, and key presses and requests that arrive as JSON
 * objects.
 */
package com.obvelor.platform;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public interface IPlatFormHelper {
	public void onCreate();
	public void onPause();
	public void onStop();
	public void onDestory();
	public void onResume();
	public void onRestart();
	
	public void onBackKeyDown(JSONObject dict);
	public void onMenuKeyDown(JSONObject dict);
	public void onHomeKeyDown(JSONObject dict);
	
	public void showPlatformCenter(JSONObject dict);
	public void initSdk(JSONObject dict);
	
	/**
	 * In the shown implementations this stores the activity that every other method uses, so it
	 * must be called before them.
	 */
	public void initlisterner(Cocos2dxActivity curAppActivity);
	public void getResourceUrl(JSONObject dict);
	
	public void getPlatformInfo(JSONObject dict);
	
	public void login(JSONObject dict);
	public void loginCallBackPlatForm(JSONObject dict);
	
	//activity result
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
