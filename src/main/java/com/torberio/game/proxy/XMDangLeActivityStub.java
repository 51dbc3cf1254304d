/*
 * Ties activity lifecycle calls to a Dorrevik SDK instance: applicationInit creates it from four
 * config values, and applicationDestroy destroys it and clears the field. onResume and onPause
 * each store the activity and post a message, and 4000 ms later the handler forwards resume or
 * pause to the SDK. Each forward is skipped while the field is null, so messages arriving before
 * init or after destroy do nothing.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorrevik.Dorrevik;

public class XMDangLeActivityStub extends XMStatActivityStub  {

	Dorrevik dorrevik;
	/**
	 * Arbitrary message codes; they only need to differ from each other.
	 */
	private static final int ONRESUME = 12345678;
	private static final int ONPAUSE = 23456789;
	private Activity currentContext;
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that constructs
	 * this stub, and handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ONRESUME:
					doOnResume(currentContext);
					Log.i("XM", "delay 4s onresume");
					break;
				case ONPAUSE:
					doOnPause(currentContext);
					Log.i("XM", "delay 4s onpause");
					break;
				default:

			}
		}
	};
	@Override
	public void applicationInit(Activity context) {
		super.applicationInit(context);
		createFloat(context);
	}

	@Override
	public void onResume(Activity context) {
		super.onResume(context);
		// The activity travels in this field, not in the message, so a message delivered after a
		// later onResume or onPause acts on whichever activity was stored last.
		currentContext = context;
		Message rMsg = handler.obtainMessage();
		rMsg.what = ONRESUME;
		// Pending messages are not removed, so a quick resume and pause each still fire, 4 s after
		// their own call.
		handler.sendMessageDelayed(rMsg,4000);
	}

	@Override
	public void onPause(Activity context) {
		super.onPause(context);
		currentContext = context;
		Message pMsg = handler.obtainMessage();
		pMsg.what = ONPAUSE;
		handler.sendMessageDelayed(pMsg,4000);
	}

	@Override
	public void applicationDestroy(Activity activity) {
		super.applicationDestroy(activity);
		// Clearing the field makes a second destroy, and any delayed message still queued, do
		// nothing.
		if(dorrevik != null){
			dorrevik.destroy();
			dorrevik = null;
		}
	}
	private void createFloat(Activity context) {
		final String merchantId = XMUtils.getXMConfig(context, "MERCHANT_ID");
		final String appId = XMUtils.getXMConfig(context, "DANGLE_APP_ID");
		final String serverSeqNum = XMUtils.getXMConfig(context, "DANGLE_SERVER_ID");
		final String appKey = XMUtils.getXMConfig(context, "DANGLE_APP_KEY");
		
		/**
		 * 初始化当乐SDK，之后可通过 Dorrevik.getInstance() 获取该单例
		 */
		dorrevik = Dorrevik.getInstance(context, merchantId, appId, serverSeqNum, appKey);
		
		Log.i("XM","put dorrevik = "+dorrevik);
	}


	private void doOnResume(Activity context) {
		if(dorrevik != null){
			dorrevik.resume(context);
			Log.i("XM", "DL Resume Float");
		}

	}

	private void doOnPause(Activity context) {
		if(dorrevik != null){
			dorrevik.pause();
			Log.i("XM", "DL Destory Float");
		}
	}

}
