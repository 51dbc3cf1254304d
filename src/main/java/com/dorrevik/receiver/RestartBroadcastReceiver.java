/*
 * Restarts the host app when the restart action arrives, by starting its launcher Activity in a
 * fresh task.
 */
package com.dorrevik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 收到重启广播（切换账号、token 失效）后从启动页重新打开游戏
 */
public class RestartBroadcastReceiver extends BroadcastReceiver {

	public static final String ACTION_RESTART = "com.dorrevik.action.RESTART";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so the receiver does nothing for other broadcasts it may be
		// registered for.
		if (!ACTION_RESTART.equals(intent.getAction())) {
			return;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null) {
			Log.i("Dorrevik", "no launcher activity");
			return;
		}
		// A receiver's context is not an Activity, so NEW_TASK is required; CLEAR_TASK, which
		// works only together with it, removes the app's existing activities first.
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(launch);
	}
}
