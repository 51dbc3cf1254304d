/*
 * Checks whether the quick-pay package is installed and, when it is not, prepares an installer for
 * it. checkInstalled copies the APK bundled in assets into the cache directory, shows a progress
 * dialog, and starts ApkInstallRunnable on a new thread with this instance and the file path. That
 * runnable can use getDownloadUrl to ask the update service for a newer build, and dismissProgress
 * to close the dialog. The handler is an InstallPromptHandler built around this instance.
 */
package com.dorrevik.payment.alipay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.dorrevik.data.CipherKeys;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 检查移动快捷支付是否安装, 未安装时提示安装应用携带的安装包 (有新版本时先下载新版本)
 */
public final class InstallManager {
    static final String TAG = "InstallManager";
    static final String ALIPAY_PACKAGE = "com.alipay.android.app";
    Context context;
    Handler handler;
    private ProgressDialog progressDialog;

    public InstallManager(Context context) {
        super();
        this.context = context;
        handler = new InstallPromptHandler(this);
    }

    /**
     * 已安装返回 true; 未安装时开始准备安装包并返回 false
     */
    public final boolean checkInstalled() {
        // getPackageInfo throws NameNotFoundException when the package is missing. Only that case
        // falls through to the install path.
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        }
        catch(PackageManager.NameNotFoundException e) {
            Log.i(TAG, "alipay not installed");
        }
        // The bundled copy is written first, so a local file exists whatever the update check
        // returns.
        String apkPath = new File(context.getCacheDir(), PayConstants.ALIPAY_APK_NAME).getAbsolutePath();
        copyCarriedApk(apkPath);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在检测移动快捷支付…");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by touching outside it, and the worker thread starts only
        // after it is shown.
        progressDialog.show();
        new Thread(new ApkInstallRunnable(this, apkPath)).start();
        return false;
    }

    final void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * 向支付宝更新服务查询比携带版本更新的安装包地址, 无更新或失败返回 null
     */
    final String getDownloadUrl(PackageInfo info) {
        // A missing PackageInfo or versionName is sent as an empty version.
        String version = info == null || info.versionName == null ? "" : info.versionName;
        try {
            JSONObject json = new JSONObject(new HttpsClientHolder().get(CipherKeys.alipayUpdateUri(version).toString()));
            String url = json.optString("updateUrl");
            // optString gives "" when updateUrl is absent, which maps to null. Any network or JSON
            // error also gives null.
            return url.length() > 0 ? url : null;
        }
        catch(Exception e) {
            Log.i(TAG, "update check failed: " + e);
            return null;
        }
    }

    private void copyCarriedApk(String apkPath) {
        try (InputStream in = context.getAssets().open(PayConstants.ALIPAY_APK_NAME);
                FileOutputStream out = new FileOutputStream(apkPath)) {
            byte[] buffer = new byte[8192];
            int count;
            // If the asset is missing, opening it fails before the output file is created, and the
            // failure is only logged.
            while((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        catch(Exception e) {
            Log.i(TAG, "no carried apk: " + e);
        }
    }
}
