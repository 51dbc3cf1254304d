/*
 * Receives the results of the SDK's login, user-info, logout, payment and member-center flows.
 * Dorrevik, InfoCallback, LogoutCallback, SdkActivity and the center dialogs call these methods. A
 * subclass overrides the ones it needs, since only the login-success, login-error and general
 * error methods log and the rest do nothing.
 */
package com.dorrevik;

import android.os.Bundle;
import android.util.Log;

/**
 * 当乐SDK回调：各方法默认只记日志，接入方按需覆盖
 */
public class CallbackListener {

	private static final String TAG = "Dorrevik";

	public CallbackListener() {
	}

	public void onLoginSuccess(Bundle values) {
		Log.i(TAG, "onLoginSuccess " + values);
	}

	public void onLoginError(DorrevikError error) {
		Log.i(TAG, "onLoginError " + error);
	}

	public void onError(Error error) {
		Log.i(TAG, "onError " + error);
	}

	public void onInfoSuccess(Bundle values) {
	}

	public void onInfoError(DorrevikError error) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DorrevikError error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DorrevikError error, String orderNo) {
	}

	public void onMemberCenterError(DorrevikError error) {
	}

	public void onRechargeSuccess(String result) {
	}

	public void onSwitchAccountAndRestart() {
	}
}
