/*
 * Column names for the unread table: an autoincrement id, a text MID and an integer UNREAD.
 */
package com.dorrevik.database;

public final class UnreadColumns {

	public static final String ID = "id";

	public static final String MID = "MID";

	public static final String UNREAD = "UNREAD";

}
