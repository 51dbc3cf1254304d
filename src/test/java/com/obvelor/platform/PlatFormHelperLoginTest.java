/*
 * Checks the app_store variant chosen by the manifest PLATFORM value. Its initSdk answer is absent
 * right after the call and arrives, with empty params, only after 100 ms of looper time.
 * getPlatformInfo then reports platform app_store with isUseLogin true.
 */
package com.obvelor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;
import com.obvelor.lostempire.LostEmpire;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlatFormHelperLoginTest {

	private static void engine(String name) {
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + name + "\",\"calling_method_params\":{}}");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 清单设置 PLATFORM=app_store 的应用商店版：LostEmpire 用 PlatFormHelperLogin */
	@Test
	public void appStoreHelperAnswersInitLaterAndUsesLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The PLATFORM value must be in the package metadata before LostEmpire is built.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("PLATFORM", "app_store");
		Robolectric.buildActivity(LostEmpire.class).setup();
		// Messages sent while the activity started are cleared, so initSdkComplete can only come
		// from the initSdk call below.
		AndroidNDKHelper.clearMessages();

		engine("initSdk");
		assertNull(AndroidNDKHelper.lastParams("initSdkComplete"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// length() of 0 means the answer carried an empty JSON object.
		assertEquals(0, AndroidNDKHelper.lastParams("initSdkComplete").length());

		engine("getPlatformInfo");
		JSONObject info = AndroidNDKHelper.lastParams("getPlatformInfoCall");
		assertEquals("app_store", info.getString("platform"));
		assertTrue(info.getBoolean("isUseLogin"));
	}
}
