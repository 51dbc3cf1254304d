package com.torberio.game.proxy.stat.umeng;

public final class R {

	public static final class style {
		/**
		 * 应用程序的基本主题。
		 */
		public static final int AppBaseTheme = 0x7f07000d;

		/**
		 * 应用程序主题。
		 */
		public static final int AppTheme = 0x7f07000e;
	}

	public static final class string {
		public static final int app_name = 0x7f060000;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
	}
}
