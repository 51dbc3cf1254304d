/*
 * Column names for the timestamp table, where ID autoincrements and MID and TIMESTAMP hold text.
 */
package com.dorrevik.database;

public final class TimestampColumns {
	
	public static final String ID = "ID";

	public static final String MID = "MID";

	public static final String TIMESTAMP = "TIMESTAMP";

}
