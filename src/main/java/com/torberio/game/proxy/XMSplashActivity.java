/*
 * Shows a plain view in getBackgroundColor() for SPLASH_MILLIS, then calls onSplashStop, which by
 * default finishes; subclasses may override either.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * 闪屏：以 getBackgroundColor() 为底色显示一会儿，然后 onSplashStop
 */
public class XMSplashActivity extends Activity {
	static final long SPLASH_MILLIS = 2000;
	private final Handler handler = new Handler();
	private final Runnable stopper = new Runnable() {
		public void run() {
			onSplashStop();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View splash = new View(this);
		splash.setBackgroundColor(getBackgroundColor());
		setContentView(splash);
		handler.postDelayed(stopper, SPLASH_MILLIS);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending stopper keeps onSplashStop from running when the activity is
		// destroyed before the two seconds end.
		handler.removeCallbacks(stopper);
		super.onDestroy();
	}

	public void onSplashStop() {
		finish();
	}

	public int getBackgroundColor() {
		return Color.BLACK;
	}
}
