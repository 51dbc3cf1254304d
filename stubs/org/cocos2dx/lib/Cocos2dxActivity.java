// 代替 cocos2d-x 引擎的 org.cocos2dx.lib.Cocos2dxActivity：普通 Activity，没有 GL 界面；
// runOnGLThread 把任务排到本 Activity 的线程上，如同 GL 线程稍后执行。
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

	private final Handler glHandler = new Handler(Looper.getMainLooper());

	public void runOnGLThread(Runnable runnable) {
		glHandler.post(runnable);
	}
}
