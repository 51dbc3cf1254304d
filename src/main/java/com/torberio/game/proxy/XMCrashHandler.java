/*
 * One shared handler for uncaught exceptions. init stores the Context and installs this as the
 * default handler, keeping the previous one. On a crash it writes a ProtoBufferLog.AndroidLog
 * record under files/xm_crash. The record holds the stack trace, product and channel codes,
 * version code, time and device. The exception then goes to the previous handler.
 */
package com.torberio.game.proxy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃记录（ProtoBufferLog.AndroidLog）存到应用的 files 目录，再交给原来的处理器
 */
public class XMCrashHandler implements Thread.UncaughtExceptionHandler {
	static final String LOG_DIR = "xm_crash";
	private static final XMCrashHandler instance = new XMCrashHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static XMCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed keeps defaultHandler from pointing at this object, which
		// would make uncaughtException call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A failure while saving is only logged, so the previous handler still runs; without init,
		// the null context makes saveLog fail here.
		try {
			saveLog(ex);
		} catch (Exception e) {
			Log.e("XM", "save crash log failed", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveLog(Throwable ex) throws Exception {
		StringWriter detail = new StringWriter();
		ex.printStackTrace(new PrintWriter(detail));
		// Stays empty when the package lookup fails.
		String versionCode = "";
		try {
			versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("XM", "versionCode", e);
		}
		long now = System.currentTimeMillis();
		ProtoBufferLog.AndroidLog log = ProtoBufferLog.AndroidLog.newBuilder()
				.setSummary(String.valueOf(ex))
				.setDetail(detail.toString())
				.setProductCode(XMUtils.getProductCode(context))
				.setChannelCode(XMUtils.getChannelCode(context))
				.setVersionCode(versionCode)
				.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now)))
				.setPhoneModel(String.valueOf(Build.MODEL))
				.setOs("Android " + Build.VERSION.RELEASE)
				.build();
		byte[] data = log.toByteArray();
		File dir = new File(context.getFilesDir(), LOG_DIR);
		dir.mkdirs();
		// Each crash gets its own file named by the same millisecond value used for the time
		// field.
		FileOutputStream out = new FileOutputStream(new File(dir, "crash_" + now + ".log"));
		try {
			out.write(data);
		} finally {
			out.close();
		}
		Log.i("XM", "crash log saved");
	}
}
