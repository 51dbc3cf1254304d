/*
 * Keeps user accounts and message tables in SQLite across two stores: the helper-managed database
 * named DB_NAME, and a separate file DB_FILE under the app's files directory that openDatabase
 * opens as writeDb. onCreate and onUpgrade receive the helper database, build or rebuild its
 * tables, then open writeDb; on upgrade from version 1 or 2, syncUsers reads every user row
 * through readDb and upserts it into writeDb, decrypting passwords on read and encrypting them on
 * write. readDb is only assigned in onUpgrade, so the readDb-based reads and resetMsgTable depend
 * on it running first.
 */
package com.dorrevik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import com.dorrevik.data.CipherKeys;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.PasswordCipher;

import java.io.File;

public final class UserDatabase extends SQLiteOpenHelper {

	/**
	 * Standalone database file opened by openDatabase, separate from the helper-managed database
	 * named by DB_NAME.
	 */
	public static final String DB_FILE = "user.db.dorrevik";
	/**
	 * Name passed to SQLiteOpenHelper, which creates and versions this database.
	 */
	public static final String DB_NAME = ".dwonjoy.sdk";

	/**
	 * Appended to the files directory by openDatabase and to external storage by
	 * deleteOldDatabaseIfOutdated.
	 */
	public static final String SDK_DIR = "/dorrevik/SDK3.0/";

	public static final int VERSION_2 = 2;
	public static final int VERSION_3 = 3;
	public static final int VERSION_4 = 4;

	/**
	 * Version handed to the helper, so an existing database stored with a lower version triggers
	 * onUpgrade; deleteOldDatabaseIfOutdated uses it as its cutoff too.
	 */
	public static final int DB_VERSION = VERSION_4;

	private final Context context;
	/**
	 * Connection to DB_FILE, set by openDatabase; while it is null every insert, update, delete
	 * and MID lookup returns 0 or null.
	 */
	private SQLiteDatabase writeDb;
	/**
	 * Set only by onUpgrade to the helper database being upgraded; queryUsersSorted and
	 * resetMsgTable read from it.
	 */
	private SQLiteDatabase readDb;

	public static final String TABLE_USER = "user";
	public static final String TABLE_MSG = "msg";
	public static final String TABLE_TIMESTAMP = "timestamp";
	public static final String TABLE_UNREAD = "unread";
	public static final String TABLE_GUEST = "guest";

	public UserDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createUserTable(db);
		createMsgTable(db);
		createTimestampTable(db);
		createUnreadTable(db);
		// The helper database gets all four tables above, while the standalone file gets only the
		// user table, and only when openDatabase creates it new.
		openDatabase();
		if (writeDb != null) {
			writeDb.close();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		readDb = db;
		// oldVersion picks the migration: 2 copies users and rebuilds msg; 1 adds the three newer
		// tables, copies users and falls through into the version 3 case; 3 only rebuilds msg; 4
		// or any other value does nothing.
		switch (oldVersion) {
			case VERSION_2:
				openDatabase();
				syncUsers();
				resetMsgTable();
				break;
			case 1:
				createMsgTable(db);
				createTimestampTable(db);
				createUnreadTable(db);
				openDatabase();
				syncUsers();
			// Also reached by fall-through from version 1, so the msg table created a few lines up
			// is dropped and rebuilt empty.
			case VERSION_3:
				resetMsgTable();
				break;
			default:
				break;
		}
		// Closes the connection opened during the migration; the field still holds the closed
		// object afterwards.
		if (writeDb != null) {
			writeDb.close();
		}
	}

	private void openDatabase() {
		// Builds filesDir plus SDK_DIR and creates any missing directories; if they still cannot
		// be made, opening the file below throws and the catch leaves writeDb unchanged.
		File dir = new File(context.getFilesDir().getAbsolutePath() + SDK_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			File userDb = new File(dir, DB_FILE);
			// Existence is checked before opening because openOrCreateDatabase creates the file,
			// and only a brand-new file needs the user table built.
			if (!userDb.exists()) {
				writeDb = SQLiteDatabase.openOrCreateDatabase(userDb, null);
				createUserTable(writeDb);
			} else {
				writeDb = SQLiteDatabase.openOrCreateDatabase(userDb, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the user only when writeDb has no row with its MID; returns true only when the
	 * insert yields a row id above 0, and false for null, an existing row, a failed insert or a
	 * null writeDb.
	 */
	private boolean insertUserIfAbsent(UserInfo user) {
		if (user != null) {
			Cursor c = null;
			boolean find = false;
			String mid = Long.toString(user.mid);
			try {
				c = queryUsers(new String[] {
					UserColumns.MID,
				}, UserColumns.MID + "=?", new String[] {
					mid
				});
				if (c != null && c.getCount() > 0) {
					find = true;
				}
			} catch (Exception e) {
				// If reading the lookup cursor throws, any row with this MID is removed so the
				// insert below starts from no row.
				deleteByMid(user.mid);
			} finally {
				if (c != null) {
					c.close();
				}
			}
			if (!find) {
				ContentValues values = new ContentValues();
				values.put(UserColumns.MID, user.mid);
				values.put(UserColumns.TOKEN, user.token);
				values.put(UserColumns.USERNAME, user.username);
				values.put(UserColumns.NICKNAME, user.nickname);
				try {
					// If encryption throws, PASSWORD is left out of the row and stays null.
					values.put(UserColumns.PASSWORD, PasswordCipher.encrypt(user.password));
				} catch (Exception e) {
					// 异常
				}
				values.put(UserColumns.LAST_LOGIN_TIME, user.lastLoginTime);
				// Stored as 1 or 0; loadAllUsers reads only 1 as true.
				values.put(UserColumns.IS_FAST, user.isFast ? 1 : 0);
				values.put(UserColumns.LOGIN_STR, user.loginStr);
				// insertUser gives 0 on an exception and SQLiteDatabase.insert gives -1 on error,
				// so result > 0 means a real row id.
				long result = insertUser(values);
				return result > 0;
			}
		}
		return false;
	}

	/**
	 * Upsert: when insertUserIfAbsent returns false, including for an existing row, the update
	 * path rewrites the fields that carry values.
	 */
	private void saveUser(UserInfo user) {
		if (user != null) {
			boolean insert = insertUserIfAbsent(user);
			if (!insert) {
				updateUserRecord(user);
			}
		}
	}

	/**
	 * Writes only fields that carry a value: empty or null strings, a lastLoginTime of 0 or less,
	 * and isFast are never written and keep their stored values, while loginStr is written
	 * whenever non-null, even if empty. Returns the number of rows changed, or 0 when writeDb is
	 * null or the update throws.
	 */
	private int updateUserRecord(UserInfo user) {
		String mid = Long.toString(user.mid);
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(user.token)) {
			values.put(UserColumns.TOKEN, user.token);
		}
		if (!TextUtils.isEmpty(user.username)) {
			values.put(UserColumns.USERNAME, user.username);
		}
		if (!TextUtils.isEmpty(user.nickname)) {
			values.put(UserColumns.NICKNAME, user.nickname);
		}
		if (!TextUtils.isEmpty(user.password)) {
			try {
				values.put(UserColumns.PASSWORD, PasswordCipher.encrypt(user.password));
			} catch (Exception e) {
				// 异常
			}
		}
		if (user.lastLoginTime > 0) {
			values.put(UserColumns.LAST_LOGIN_TIME, user.lastLoginTime);
		}
		if (user.loginStr != null) {
			values.put(UserColumns.LOGIN_STR, user.loginStr);
		}
		return updateUser(values, UserColumns.MID + "=?", new String[] {
			mid
		});
	}

	/**
	 * Copies every row read through readDb into writeDb with the same insert-or-update rule as
	 * saveUser.
	 */
	private void syncUsers() {
		UserInfo[] users = loadAllUsers();
		if (users.length > 0) {
			for (int i = 0; i < users.length; i++) {
				UserInfo user = users[i];
				if (user != null) {
					boolean insert = insertUserIfAbsent(user);
					if (!insert) {
						// 更新数据库
						updateUserRecord(user);
					}
				}
			}
		}
	}

	private UserInfo[] loadUsers() {
		return loadAllUsers();
	}

	/**
	 * Reads all user rows from readDb, newest LAST_LOGIN_TIME first; returns an empty array when
	 * readDb is null, the query fails, or any row throws while being read, so a partial result is
	 * never returned.
	 */
	private UserInfo[] loadAllUsers() {
		Cursor c = null;
		try {
			c = queryUsersSorted(UserColumns.getColumns(), UserColumns.LAST_LOGIN_TIME + " desc");
			if (c != null) {
				// Sized from getCount so each row fills one slot in cursor order.
				UserInfo[] users = new UserInfo[c.getCount()];
				c.moveToFirst();
				int i = 0;
				while (!c.isAfterLast()) {
					UserInfo user = new UserInfo();
					user.mid = c.getLong(c.getColumnIndex(UserColumns.MID));
					user.token = c.getString(c.getColumnIndex(UserColumns.TOKEN));
					user.username = c.getString(c.getColumnIndex(UserColumns.USERNAME));
					user.nickname = c.getString(c.getColumnIndex(UserColumns.NICKNAME));
					user.password = c.getString(c.getColumnIndex(UserColumns.PASSWORD));
					// A decryption failure leaves password holding the stored value unchanged.
					if (!TextUtils.isEmpty(user.password)) {
						try {
							user.password = PasswordCipher.decrypt(user.password, CipherKeys.KEY,
									CipherKeys.IV);
						} catch (Exception e) {
							// 异常
						}
					}
					user.lastLoginTime = c.getLong(c.getColumnIndex(UserColumns.LAST_LOGIN_TIME));
					user.isFast = c.getInt(c.getColumnIndex(UserColumns.IS_FAST)) == 1;
					user.loginStr = c.getString(c.getColumnIndex(UserColumns.LOGIN_STR));
					users[i++] = user;
					c.moveToNext();
				}
				return users;
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return new UserInfo[0];
	}

	/**
	 * MID is the primary key, so a second insert with the same MID fails and insertUser reports no
	 * positive row id.
	 */
	private static void createUserTable(SQLiteDatabase db) {
		StringBuilder str = new StringBuilder();
		str.append("create table ").append(TABLE_USER).append(" ( ")
				.append(UserColumns.MID + " Long primary key,")
				.append(UserColumns.TOKEN + " varchar(100),")
				.append(UserColumns.USERNAME + " varchar(100),")
				.append(UserColumns.NICKNAME + " varchar(100),")
				.append(UserColumns.LAST_LOGIN_TIME + " Long,")
				.append(UserColumns.IS_FAST + " integer,")
				.append(UserColumns.LOGIN_STR + " varchar(200),")
				.append(UserColumns.PASSWORD + " varchar(100));");
		db.execSQL(str.toString());
	}
	
	/**
	* 创建游客用户表
	*/
	private static void createGuestTable(SQLiteDatabase db){
	    StringBuilder sb=new StringBuilder();
	    sb.append("create table ").append(TABLE_GUEST).append(" ( ")
	    .append(GuestColumns.MEMBER_ID + " Long primary key,")
	    .append(GuestColumns.USER_NAME + " varchar(100),")
	    .append(GuestColumns.LOGIN_TIMES + " varchar(100));");
	    db.execSQL(sb.toString());
	}

	/**
	 * MSG_ID is the primary key; MsgColumns.ID is not a column of this table.
	 */
	private static void createMsgTable(SQLiteDatabase db) {
		StringBuilder str = new StringBuilder();
		str.append("create table ").append(TABLE_MSG).append(" ( ")
				.append(MsgColumns.MSG_ID + " Long primary key,")
				.append(MsgColumns.CONTENT + " varchar,")
				.append(MsgColumns.MID + " varchar,")
				.append(MsgColumns.CREATED_BY_INFO + " varchar,")
				.append(MsgColumns.CREATED_AVATAR + " varchar,")
				.append(MsgColumns.IS_READ + " integer,")
				.append(MsgColumns.DATE_TIMES_TAMP + " varchar,")
				.append(MsgColumns.CREATED_DATE + " varchar);");
		db.execSQL(str.toString());
	}

	/**
	 * Drops and recreates msg on readDb, discarding every stored message; readDb must already be
	 * set by onUpgrade, and the drop throws if msg does not exist.
	 */
	private void resetMsgTable() {
		readDb.execSQL("drop table msg");
		createMsgTable(readDb);
	}

	/**
	 * AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after deletes.
	 */
	private static void createTimestampTable(SQLiteDatabase db) {
		StringBuilder str = new StringBuilder();
		str.append("create table ").append(TABLE_TIMESTAMP).append(" ( ")
				.append(TimestampColumns.ID + " integer primary key autoincrement,")
				.append(TimestampColumns.MID + " varchar,")
				.append(TimestampColumns.TIMESTAMP + " varchar);");
		db.execSQL(str.toString());
	}

	private static void createUnreadTable(SQLiteDatabase db) {
		StringBuilder str = new StringBuilder();
		str.append("create table ").append(TABLE_UNREAD).append(" ( ")
				.append(UnreadColumns.ID + " integer primary key autoincrement,")
				.append(UnreadColumns.MID + " varchar,")
				.append(UnreadColumns.UNREAD + " integer);");
		db.execSQL(str.toString());
	}

	/**
	 * Looks up rows in writeDb; returns null when writeDb is null or the query throws, and the
	 * caller must close any cursor returned.
	 */
	private Cursor queryUsers(String[] columns, String selection, String[] selectionArgs) {
		Cursor c = null;
		if (writeDb != null) {
			try {
				c = writeDb.query(TABLE_USER, columns, selection, selectionArgs, null, null, null);
			} catch (Exception e) {
			}
		}
		return c;
	}

	/**
	 * Returns the number of rows changed, or 0 when writeDb is null or the update throws.
	 */
	private int updateUser(ContentValues values, String whereClause, String[] whereArgs) {
		if (writeDb != null) {
			try {
				return writeDb.update(TABLE_USER, values, whereClause, whereArgs);
			} catch (Exception e) {
			}
		}
		return 0;
	}

	private int deleteUser(String whereClause, String[] whereArgs) {
		if (writeDb != null) {
			try {
				return writeDb.delete(TABLE_USER, whereClause, whereArgs);
			} catch (Exception e) {
			}
		}
		return 0;
	}

	/**
	 * Binds mid as a string argument, the same way the lookup in insertUserIfAbsent does.
	 */
	private int deleteByMid(long mid) {
		try {
			return deleteUser(UserColumns.MID + "=?", new String[] {
				Long.toString(mid)
			});
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the new row id, -1 from SQLite on a failed insert, or 0 when writeDb is null or
	 * insert throws.
	 */
	private long insertUser(ContentValues values) {
		if (writeDb != null) {
			try {
				return writeDb.insert(TABLE_USER, null, values);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Unlike queryUsers this reads from readDb, so it returns null until onUpgrade has set readDb.
	 */
	private Cursor queryUsersSorted(String[] columns, String orderBy) {
		Cursor c = null;
		if (readDb != null) {
			try {
				c = readDb.query(TABLE_USER, columns, null, null, null, null, orderBy);
			} catch (Exception e) {
			}
		}
		return c;
	}

	/**
	 * Looks for DB_FILE under the external storage SDK_DIR and, when its stored version is below
	 * DB_VERSION, closes it and deletes the whole directory with everything in it; for example, a
	 * file at version 3 is removed while one at version 4 is kept.
	 */
	private static void deleteOldDatabaseIfOutdated() {
		String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + SDK_DIR;
		File dir = new File(directory);
		if (dir.exists()) {
			try {
				File userDb = new File(dir, UserDatabase.DB_FILE);
				if (userDb.exists()) {
					SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(userDb, null);
					// 当数据库过期时，删除之
					if (db.getVersion() < UserDatabase.DB_VERSION) {
						db.close();
						deleteRecursively(dir);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes children before the directory itself, since File.delete removes only an empty
	 * directory; when listFiles returns null the loop is skipped and only the delete is tried.
	 */
	private static void deleteRecursively(File dir) {
		if (dir.isFile()) {
			dir.delete();
		} else {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					deleteRecursively(file);
				}
			}
			dir.delete();
		}
	}

}
