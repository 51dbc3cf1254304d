/*
 * Checks crash capture under Robolectric. The application's startup must already have made the
 * XMCrashHandler singleton the default uncaught-exception handler. After a second init over a
 * recording handler, an exception escaping a thread must both reach the recorder and be written as
 * one AndroidLog protobuf file under LOG_DIR in the app's files directory.
 */
package com.torberio.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class XMCrashHandlerTest {

	@Test
	public void uncaughtExceptionIsSavedThenHandedOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof XMCrashApplication);
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		assertSame(XMCrashHandler.getInstance(), installed);
		final Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		XMCrashHandler.getInstance().init(app); // 应用启动时的安装，这次之前的处理器是上面的记录器
		try {
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			// The uncaught handler runs on the dying thread before it ends, so join returns only
			// after the log is written and the recorder has been called.
			crashing.join();
		} finally {
			// Clears the global default so neither the recorder nor the crash handler stays
			// installed for later tests.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}

		assertEquals("boom", handedOn[0].getMessage());
		File[] logs = new File(app.getFilesDir(), XMCrashHandler.LOG_DIR).listFiles();
		// Exactly one file means this crash was saved once, given the directory starts empty.
		assertEquals(1, logs.length);
		ProtoBufferLog.AndroidLog log;
		try (FileInputStream in = new FileInputStream(logs[0])) {
			log = ProtoBufferLog.AndroidLog.parseFrom(in);
		}
		assertEquals("java.lang.IllegalStateException: boom", log.getSummary());
		// The detail holds the stack trace, whose frames include the throwing lambda in this
		// class.
		assertTrue(log.getDetail().contains("at " + XMCrashHandlerTest.class.getName()));
		assertEquals("p1015", log.getProductCode());
		assertEquals("dangle", log.getChannelCode());
		assertEquals("1", log.getVersionCode());
		assertEquals(Build.MODEL, log.getPhoneModel());
		assertTrue(log.getOs().startsWith("Android "));
		assertTrue(log.getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
