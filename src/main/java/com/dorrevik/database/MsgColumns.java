/*
 * Column names for the msg table; createMsgTable uses every constant except ID, with MSG_ID as the
 * primary key and IS_READ as its only integer column.
 */
package com.dorrevik.database;

public final class MsgColumns {

	public static final String ID = "ID";

	public static final String MSG_ID = "MSG_ID";

	public static final String CONTENT = "CONTENT";

	public static final String MID = "MID";

	public static final String CREATED_BY_INFO = "CREATED_BY_INFO";

	public static final String CREATED_AVATAR = "CREATED_AVATAR";

	public static final String IS_READ = "IS_READ";

	public static final String DATE_TIMES_TAMP = "DATE_TIMES_TAMP";

	public static final String CREATED_DATE = "CREATED_DATE";

}
