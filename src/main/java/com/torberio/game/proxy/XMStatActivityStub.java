/*
 * Lifecycle hooks for channel statistics; each one here only logs the runtime class's simple name
 * and the event, and subclasses may override them.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.util.Log;

/**
 * 渠道与统计的生命周期桩：各渠道继承并在这些时机接入自己的SDK
 */
public class XMStatActivityStub {

	public void applicationInit(Activity context) {
		Log.i("XM", getClass().getSimpleName() + " applicationInit");
	}

	public void onResume(Activity context) {
		Log.i("XM", getClass().getSimpleName() + " onResume");
	}

	public void onPause(Activity context) {
		Log.i("XM", getClass().getSimpleName() + " onPause");
	}

	public void applicationDestroy(Activity context) {
		Log.i("XM", getClass().getSimpleName() + " applicationDestroy");
	}
}
