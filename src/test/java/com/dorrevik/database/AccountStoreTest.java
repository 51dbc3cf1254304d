/*
 * Exercises AccountStore against the Robolectric application context: saved accounts and their
 * passwords, and messages scoped to the user saved through Util.saveUserTO. Each test uses its own
 * users and ids.
 */
package com.dorrevik.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;

import com.dorrevik.to.Message;
import com.dorrevik.to.MessageList;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AccountStore store = AccountStore.getInstance(context);

	private static UserInfo user(long mid, String name, String password) {
		UserInfo user = new UserInfo();
		user.mid = mid;
		user.userName = name;
		user.password = password;
		user.token = "t" + mid;
		return user;
	}

	private static String name(List accounts, int i) {
		return ((UserInfo) accounts.get(i)).userName;
	}

	@Test
	public void accountsLatestFirstWithPasswordsAndDeleted() {
		store.saveAccount(user(1, "alice", "pw1"));
		store.saveAccount(user(2, "bob", "pw2"));
		// Saving alice again replaces her entry rather than adding one, moves her to the front and
		// takes the new password.
		store.saveAccount(user(1, "alice", "pw1new"));
		List accounts = AccountStore.getAccounts();
		assertEquals(2, accounts.size());
		assertEquals("alice", name(accounts, 0));
		assertEquals("pw1new", ((UserInfo) accounts.get(0)).password);

		// savePassword finds bob by mid 2, while deleteAccount takes the accountId read back from
		// the list.
		store.savePassword(2, "reset");
		store.deleteAccount(((UserInfo) accounts.get(0)).accountId);
		store.saveAccount(user(2, "bob", null)); // 没带密码的登录留着已存的密码
		accounts = AccountStore.getAccounts();
		assertEquals(1, accounts.size());
		assertEquals("bob", name(accounts, 0));
		assertEquals("reset", ((UserInfo) accounts.get(0)).password);

		// Reads the raw column: the stored form must not equal the plain password.
		Cursor c = new UserDatabase(context).getReadableDatabase().query(UserDatabase.TABLE_USER,
				new String[] { UserColumns.PASSWORD }, null, null, null, null, null);
		c.moveToFirst();
		assertNotEquals("reset", c.getString(0));
		c.close();
	}

	private static Message message(long id, String owner, String title) {
		Message msg = new Message();
		msg.id = id;
		msg.ownerId = owner;
		msg.title = title;
		msg.content = title + " 内容";
		msg.syncMark = id;
		return msg;
	}

	@Test
	public void messagesOfTheUserPagedFilteredAndUnread() {
		// Messages are filtered by the saved user's mid 7, so the message owned by "8" never
		// appears.
		Util.saveUserTO(context, user(7, "carol", null));
		store.insertMessage(message(1, "7", "系统公告"));
		store.insertMessage(message(2, "7", "活动通知"));
		store.insertMessage(message(3, "8", "活动 other user"));

		// With one item per call, offset 0 returns id 2 and offset 1 returns id 1, so higher ids
		// and sync marks come first; the keyword search matches only the user's own message.
		MessageList first = store.queryMessages(0, 1, null);
		assertEquals(2L, ((Message) first.items.get(0)).id);
		assertEquals(1L, ((Message) store.queryMessages(1, 1, null).items.get(0)).id);
		assertEquals(1, store.queryMessages(0, 10, "活动").items.size());

		Message read = message(1, "7", "系统公告");
		read.read = true;
		store.updateMessage(read);
		// Inserting id 1 again does not clear its read flag, which leaves only id 2 unread.
		store.insertMessage(message(1, "7", "系统公告"));
		assertEquals(1, store.getUnreadMessages().size());

		// Before any mark is set, the last mark reads as "-1".
		assertEquals("-1", store.getLastMark());
		store.setLastMark("2");
		assertEquals("2", store.getLastMark());
	}
}
