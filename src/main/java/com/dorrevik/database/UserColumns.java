/*
 * Column names for the user table, keyed by MID.
 */
package com.dorrevik.database;

public final class UserColumns {

	public static final String MID = "MID";

	public static final String TOKEN = "TOKEN";

	public static final String USERNAME = "USERNAME";

	public static final String NICKNAME = "NICKNAME";

	public static final String PASSWORD = "PASSWORD";

	public static final String LAST_LOGIN_TIME = "LAST_LOGIN_TIME";

	public static final String IS_FAST = "IS_FAST";

	public static final String LOGIN_STR = "LOGIN_STR";

	/**
	 * Lists all eight columns; loadAllUsers queries with this array, so each UserInfo field it
	 * fills has its column in the cursor.
	 */
	public static String[] getColumns() {
		return new String[] {
		        MID,
		        TOKEN,
		        USERNAME,
		        NICKNAME,
		        PASSWORD,
		        LAST_LOGIN_TIME,
		        IS_FAST,
		        LOGIN_STR,
		};
	}
}
