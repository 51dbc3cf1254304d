/*
 * Keeps saved login accounts and per-user inbox messages in the SQLite tables defined by
 * UserDatabase, through one process-wide instance tied to the application context. Accounts are
 * read by the static getAccounts, which returns an empty list until getInstance or init has run.
 * They are written by saveAccount, which stamps a strictly increasing last-login time so the
 * newest login sorts first. Passwords pass through PasswordCipher on the way in and out. Message
 * rows, the last-sync mark and the message queries are scoped by ownerId, the id of the user Util
 * currently holds, so a change of user changes what every message method sees.
 */
package com.dorrevik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dorrevik.data.CipherKeys;
import com.dorrevik.to.Message;
import com.dorrevik.to.MessageList;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.PasswordCipher;
import com.dorrevik.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的账号（最近登录的在前，密码加密保存）与当前用户的站内消息，存于 UserDatabase 定义的表
 */
public final class AccountStore {

	private static final String TAG = "AccountStore";
	/**
	 * Shared singleton. getAccounts reads it directly, so it must be created first.
	 */
	private static AccountStore instance;

	private final Context context;
	private final UserDatabase database;

	private AccountStore(Context context) {
		this.context = context;
		this.database = new UserDatabase(context);
	}

	public static synchronized AccountStore getInstance(Context context) {
		// Rebuilt when the cached context differs from the application context, so the stored
		// context is always the application one.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AccountStore(context.getApplicationContext());
		}
		return instance;
	}

	public static void init(Context context) {
		getInstance(context);
	}

	/**
	 * Each call asks the helper for the writable database. Operations are not grouped into a
	 * transaction.
	 */
	private SQLiteDatabase db() {
		return database.getWritableDatabase();
	}

	/** @return 本机登录过的账号（UserInfo），最近登录的在前 */
	public static List getAccounts() {
		List accounts = new ArrayList();
		if (instance == null) {
			return accounts;
		}
		// Sorted by last login time, newest first, so index 0 is the account saved most recently.
		Cursor c = instance.db().query(UserDatabase.TABLE_USER, UserColumns.getColumns(), null,
				null, null, null, UserColumns.LAST_LOGIN_TIME + " desc");
		try {
			while (c.moveToNext()) {
				UserInfo user = new UserInfo();
				user.mid = c.getLong(c.getColumnIndex(UserColumns.MID));
				user.token = c.getString(c.getColumnIndex(UserColumns.TOKEN));
				user.userName = c.getString(c.getColumnIndex(UserColumns.USERNAME));
				user.nickName = c.getString(c.getColumnIndex(UserColumns.NICKNAME));
				user.lastLoginTime = c.getLong(c.getColumnIndex(UserColumns.LAST_LOGIN_TIME));
				user.isFast = c.getInt(c.getColumnIndex(UserColumns.IS_FAST)) == 1;
				user.loginStr = c.getString(c.getColumnIndex(UserColumns.LOGIN_STR));
				String password = c.getString(c.getColumnIndex(UserColumns.PASSWORD));
				// A decryption failure is logged and leaves the password null, so the account is
				// still listed without one.
				if (!TextUtils.isEmpty(password)) {
					try {
						user.password = PasswordCipher.decrypt(password, CipherKeys.KEY, CipherKeys.IV);
					} catch (Exception e) {
						Log.i(TAG, "decrypt " + e);
					}
				}
				// sync is applied to each row before it is added; its effect is defined in
				// UserInfo.
				accounts.add(user.sync());
			}
		} finally {
			c.close();
		}
		return accounts;
	}

	/** 登录成功后保存账号，记为最近登录 */
	public void saveAccount(UserInfo user) {
		user.sync();
		Cursor c = db().rawQuery("select max(" + UserColumns.LAST_LOGIN_TIME + ") from "
				+ UserDatabase.TABLE_USER, null);
		// max over an empty table yields one NULL row, which getLong reads as 0.
		long last = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		// The stamp is always newer than every stored row, even if the clock went back: with last
		// = 5000 and now = 4000 the stamp is 5001.
		user.lastLoginTime = Math.max(System.currentTimeMillis(), last + 1);
		ContentValues values = new ContentValues();
		values.put(UserColumns.MID, user.mid);
		values.put(UserColumns.TOKEN, user.token);
		values.put(UserColumns.USERNAME, user.userName);
		values.put(UserColumns.NICKNAME, user.nickName);
		values.put(UserColumns.LAST_LOGIN_TIME, user.lastLoginTime);
		values.put(UserColumns.IS_FAST, user.isFast ? 1 : 0);
		values.put(UserColumns.LOGIN_STR, user.loginStr);
		// Adds the password column only when a password is present and encrypts without error.
		putPassword(values, user.password);
		// 已有的账号只更新，没带密码时留着原来保存的密码
		if (db().update(UserDatabase.TABLE_USER, values, UserColumns.MID + "=?",
				new String[] { Long.toString(user.mid) }) == 0) {
			// The update matched no row with this mid, so the account is new and gets inserted.
			db().insert(UserDatabase.TABLE_USER, null, values);
		}
	}

	private static void putPassword(ContentValues values, String password) {
		// A null password leaves the column out of the values. An update then keeps the stored
		// password, while an insert stores none.
		if (password == null) {
			return;
		}
		try {
			values.put(UserColumns.PASSWORD, PasswordCipher.encrypt(password));
		} catch (Exception e) {
			Log.i(TAG, "encrypt " + e);
		}
	}

	public void deleteAccount(long accountId) {
		db().delete(UserDatabase.TABLE_USER, UserColumns.MID + "=?",
				new String[] { Long.toString(accountId) });
	}

	/**
	 * Changes only the password column of the row with this mid. Nothing is created if no row
	 * matches.
	 */
	public void savePassword(long userId, String password) {
		ContentValues values = new ContentValues();
		putPassword(values, password);
		db().update(UserDatabase.TABLE_USER, values, UserColumns.MID + "=?",
				new String[] { Long.toString(userId) });
	}

	/** 当前登录用户的 id，消息按它归属 */
	private String ownerId() {
		UserInfo user = Util.getUserTO(context);
		// With no logged-in user the owner id is the empty string, and message reads and writes
		// use that key.
		return user == null ? "" : Long.toString(user.userId);
	}

	public void insertMessage(Message msg) {
		ContentValues values = new ContentValues();
		values.put(MsgColumns.MSG_ID, msg.id);
		// A message keeps its own ownerId when it has one; otherwise it is assigned to the current
		// user.
		values.put(MsgColumns.MID, msg.ownerId != null ? msg.ownerId : ownerId());
		values.put(MsgColumns.CREATED_BY_INFO, msg.title);
		values.put(MsgColumns.CONTENT, msg.content);
		values.put(MsgColumns.CREATED_AVATAR, msg.iconUrl);
		values.put(MsgColumns.IS_READ, msg.read ? 1 : 0);
		// The sync mark is stored as text and is parsed back with Long.parseLong in query.
		values.put(MsgColumns.DATE_TIMES_TAMP, Long.toString(msg.syncMark));
		values.put(MsgColumns.CREATED_DATE, msg.time);
		// CONFLICT_IGNORE drops an insert that violates a table constraint instead of replacing
		// the row, so a stored read flag is not overwritten that way.
		db().insertWithOnConflict(UserDatabase.TABLE_MSG, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** 更新已读状态 */
	public void updateMessage(Message msg) {
		ContentValues values = new ContentValues();
		values.put(MsgColumns.IS_READ, msg.read ? 1 : 0);
		// The row is matched by message id alone, without the owner.
		db().update(UserDatabase.TABLE_MSG, values, MsgColumns.MSG_ID + "=?",
				new String[] { Long.toString(msg.id) });
	}

	/**
	 * 分页查询当前用户的消息，新的在前
	 * @param filterKey 非空时只取标题或内容含该词的消息
	 */
	public MessageList queryMessages(int pageIndex, int pageSize, String filterKey) {
		String where = MsgColumns.MID + "=?";
		String[] args = { ownerId() };
		if (!TextUtils.isEmpty(filterKey)) {
			where += " and (" + MsgColumns.CREATED_BY_INFO + " like ? or " + MsgColumns.CONTENT
					+ " like ?)";
			// The filter word is wrapped in % on both sides, so "gift" matches any title or
			// content containing it. The same value fills both placeholders.
			args = new String[] { args[0], "%" + filterKey + "%", "%" + filterKey + "%" };
		}
		MessageList list = new MessageList();
		// The limit string is offset,count, so pageIndex counts from 0: page 2 with size 20 gives
		// "40,20".
		list.items = query(where, args, pageIndex * pageSize + "," + pageSize);
		return list;
	}

	/** 用户中心的消息提示：当前用户未读的消息 */
	public List getMessages() {
		return getUnreadMessages();
	}

	/**
	 * Unread means is_read is stored as 0. No limit is passed, so every unread message of the
	 * owner is returned.
	 */
	public ArrayList getUnreadMessages() {
		return query(MsgColumns.MID + "=? and " + MsgColumns.IS_READ + "=0",
				new String[] { ownerId() }, null);
	}

	private ArrayList query(String where, String[] args, String limit) {
		ArrayList list = new ArrayList();
		// Newest first by message id. A null limit returns every match.
		Cursor c = db().query(UserDatabase.TABLE_MSG, null, where, args, null, null,
				MsgColumns.MSG_ID + " desc", limit);
		try {
			while (c.moveToNext()) {
				Message msg = new Message();
				msg.id = c.getLong(c.getColumnIndex(MsgColumns.MSG_ID));
				msg.ownerId = c.getString(c.getColumnIndex(MsgColumns.MID));
				msg.title = c.getString(c.getColumnIndex(MsgColumns.CREATED_BY_INFO));
				msg.content = c.getString(c.getColumnIndex(MsgColumns.CONTENT));
				msg.iconUrl = c.getString(c.getColumnIndex(MsgColumns.CREATED_AVATAR));
				msg.read = c.getInt(c.getColumnIndex(MsgColumns.IS_READ)) == 1;
				// Throws NumberFormatException if the stored mark is not a long.
				msg.syncMark = Long.parseLong(c.getString(c.getColumnIndex(MsgColumns.DATE_TIMES_TAMP)));
				msg.time = c.getString(c.getColumnIndex(MsgColumns.CREATED_DATE));
				list.add(msg);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** @return 当前用户最后同步的消息标记，没有时为 "-1" */
	public String getLastMark() {
		Cursor c = db().query(UserDatabase.TABLE_TIMESTAMP,
				new String[] { TimestampColumns.TIMESTAMP }, TimestampColumns.MID + "=?",
				new String[] { ownerId() }, null, null, null);
		try {
			// Returns the first matching row's mark, or "-1" when the owner has none yet.
			return c.moveToFirst() ? c.getString(0) : "-1";
		} finally {
			c.close();
		}
	}

	public void setLastMark(String mark) {
		ContentValues values = new ContentValues();
		values.put(TimestampColumns.TIMESTAMP, mark);
		// Updates the owner's row and inserts one only when no row existed, so each owner keeps a
		// single mark.
		if (db().update(UserDatabase.TABLE_TIMESTAMP, values, TimestampColumns.MID + "=?",
				new String[] { ownerId() }) == 0) {
			values.put(TimestampColumns.MID, ownerId());
			db().insert(UserDatabase.TABLE_TIMESTAMP, null, values);
		}
	}
}
