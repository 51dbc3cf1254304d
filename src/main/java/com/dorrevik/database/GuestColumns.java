/*
 * Column names for the guest table that UserDatabase.createGuestTable builds, where MEMBER_ID is
 * the primary key and the other two columns are varchar.
 */
package com.dorrevik.database;

public final class GuestColumns {

	public static final String MEMBER_ID = "memberId";

	public static final String USER_NAME = "userName";

	public static final String LOGIN_TIMES = "loginTimes";

	private static String[] getColumns() {
		return new String[] {
		        MEMBER_ID,
		        USER_NAME,
		        LOGIN_TIMES
		};
	}
}
