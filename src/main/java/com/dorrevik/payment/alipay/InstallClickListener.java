/*
 * Handles the OK button of the install dialog by widening the APK's file permissions with a shell
 * chmod, then opening the file with a package-archive ACTION_VIEW intent so the system installer
 * takes over.
 */
package com.dorrevik.payment.alipay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

final class InstallClickListener implements DialogInterface.OnClickListener {
    private final String apkPath;
    private final Context context;
    final InstallManager owner;

    InstallClickListener(final InstallManager manager, String apkPath, Context context) {
        super();
        owner = manager;
        this.apkPath = apkPath;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An IOException from starting chmod is only logged, so the install intent is still sent;
        // exec also does not wait for the command to finish.
        try {
            String command = "chmod 777 " + apkPath;
            Runtime.getRuntime().exec(command);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The flag lets startActivity work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
