/*
 * Registers the XMCrashHandler singleton with the application context when the application is
 * created.
 */
package com.torberio.game.proxy;

import android.app.Application;

public class XMCrashApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		XMCrashHandler handler = XMCrashHandler.getInstance();
		handler.init(getApplicationContext());
	}

}
