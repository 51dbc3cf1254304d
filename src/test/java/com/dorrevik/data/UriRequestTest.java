/*
 * Runs UriRequest end to end against a StandInServer and checks what the callbacks receive: user
 * info and error objects from login, parsed list pages, and an exception when nothing answers.
 */
package com.dorrevik.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.server.StandInServer;
import com.dorrevik.to.MessageList;
import com.dorrevik.to.PaymentRecord;
import com.dorrevik.to.RecordList;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriRequestTest {

	private StandInServer server;

	@Before
	public void setUp() {
		// The accounts and records each test adds live on this server; CipherKeys is initialised
		// before any URI is built.
		server = StandInServer.start(18080);
		CipherKeys.init(RuntimeEnvironment.getApplication());
	}

	/** Runs the request and waits for its callback on the main looper. */
	private static Object run(Uri uri) throws Exception {
		// A one-slot array lets the anonymous callback store a result that the method can read.
		final Object[] out = new Object[1];
		new UriRequest(uri, new DataCallback() {
			public void onSuccess(Object result) {
				out[0] = result;
			}

			public void onFailure(Throwable error) {
				out[0] = error;
			}
		}).execute();
		// Polls up to 500 times at 10 ms, about 5 s, idling the main looper so callbacks posted
		// there run. On timeout, or on a null success result, it returns null.
		for (int i = 0; i < 500 && out[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return out[0];
	}

	@Test
	public void loginGivesUserInfoUnderBothNamesAndErrorsUnderBothNames() throws Exception {
		StandInServer.Account a = server.addAccount("uri_user", "secret1");
		UserInfo user = (UserInfo) run(CipherKeys.loginUri("uri_user", "secret1"));
		assertNull(user.errorMsg);
		assertEquals(a.mid, user.userId);
		assertEquals("uri_user", user.username);
		assertNotNull(user.token);

		// A failed login yields a ResTO whose code and message can each be read under two field
		// names holding the same values.
		ResTO error = (ResTO) run(CipherKeys.loginUri("uri_user", "wrong"));
		assertTrue(error.errorCode > 0);
		assertEquals(error.errorCode, error.code);
		assertNotNull(error.msg);
		assertEquals(error.errorMsg, error.msg);
	}

	@Test
	public void listPathsParseTheirItems() throws Exception {
		StandInServer.Account a = server.addAccount("uri_lists", "secret1");
		server.addMessage(a.mid, "公告", "内容");
		for (int i = 0; i < 12; i++) {
			server.addPaymentRecord(a.mid, "Lost Empire", 100 + i);
		}
		UserInfo user = (UserInfo) run(CipherKeys.loginUri("uri_lists", "secret1"));
		MessageList messages = (MessageList) run(CipherKeys.getMessagesUri(user.userId, user.token, 1, 20, "-1"));
		assertEquals(1, messages.items.size());
		// Twelve records, with page 2 holding 2 items and a total of 12, means ten records per
		// page.
		RecordList page2 = (RecordList) run(CipherKeys.getPaymentRecordUri(user.userId, user.account, 2));
		assertEquals(2, page2.items.size());
		assertEquals(12, page2.total);
		assertEquals("Lost Empire", ((PaymentRecord) page2.items.get(0)).gameName);
	}

	@Test
	public void unreachableServerFails() throws Exception {
		// Nothing listens on port 1 of the loopback address, so the request fails and the callback
		// receives an Exception.
		assertTrue(run(Uri.parse("http://127.0.0.1:1/api/login")) instanceof Exception);
	}
}
