/*
 * A runnable scenario rather than an assertion test. It starts the server on the port of the
 * configured DORREVIK_SERVER URL, adds player1, and can override the manifest's PLATFORM value
 * from the platform system property. It then launches the splash screen, follows it into
 * LostEmpire, and sends engine calls in the order a game would. For platforms other than app_store
 * it logs in through the dialog and finally sends role data.
 */
package com.obvelor.lostempire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.dorrevik.server.StandInServer;
import com.dorrevik.util.R;
import com.easyndk.classes.AndroidNDKHelper;
import com.torberio.game.proxy.XMUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 启动程序：在 Robolectric 里从启动器 SplashActivity 开始，服务器替身在本机运行；
 * 这里扮演引擎，发出游戏会发的调用，引擎收到的消息逐行打印（engine <- ...）。
 * mvn -q test -Dtest=Start
 * 应用商店版（清单 PLATFORM=app_store）：mvn -q test -Dtest=Start -Dplatform=app_store
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Wraps the name and raw params JSON in the calling_method_name/calling_method_params message,
	 * prints it, and idles the main looper so the call is handled before the next one.
	 */
	static void engine(String name, String params) {
		System.out.println("engine -> " + name + " " + params);
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + name + "\",\"calling_method_params\":" + params + "}");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		// Only the port is taken from the configured URL; the host part is ignored.
		StandInServer server = StandInServer.start(Uri.parse(
				XMUtils.getXMConfig(RuntimeEnvironment.getApplication(), "DORREVIK_SERVER")).getPort());
		server.addAccount("player1", "secret1");
		String platform = System.getProperty("platform");
		if (platform != null) {
			// The metadata is changed before any activity is built, so the splash and game read
			// the overridden PLATFORM.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
					RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("PLATFORM", platform);
		}

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the looper clock two seconds lets the splash start its next activity, whose
		// intent is then used to build the game.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent game = shadowOf(splash).getNextStartedActivity();
		Robolectric.buildActivity(LostEmpire.class, game).setup();

		engine("initSdk", "{}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 应用商店版0.1秒后才回答
		engine("getPlatformInfo", "{}");
		engine("getResourceUrl", "{}");
		if ("app_store".equals(platform)) {
			return; // 应用商店版的 login 不回答
		}
		engine("login", "{}");
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.dcn_name)).setText("player1");
		((EditText) login.findViewById(R.id.dcn_password)).setText("secret1");
		login.findViewById(R.id.dcn_login).performClick();
		// Polls for up to ten seconds of wall time, idling the looper every 20 ms. Unlike a
		// failing wait, it just stops at the deadline, and sendMUData is sent either way.
		for (long end = System.currentTimeMillis() + 10000; AndroidNDKHelper.lastParams("loginformCall") == null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		engine("sendMUData", "{\"roleName\":\"hero\",\"level\":1}");
	}
}
