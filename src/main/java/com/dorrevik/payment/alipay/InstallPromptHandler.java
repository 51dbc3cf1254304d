/*
 * Turns messages 2, 3 and 4 from the download flow into an install prompt for the APK path carried
 * in message.obj. The no-argument Handler constructor binds it to the looper of the thread that
 * creates it, so the dialog is built there. Dismissing the owner's progress indicator comes first.
 */
package com.dorrevik.payment.alipay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorrevik.util.R;

final class InstallPromptHandler extends Handler {
    final InstallManager owner;

    InstallPromptHandler(final InstallManager manager) {
        super();
        owner = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // What 2 (download succeeded), 3 (download failed) and 4 (no download URL) all lead to
            // the same dialog; other codes are ignored.
            switch(message.what) {
                case 2: 
                case 3: 
                case 4: {
                    this.owner.dismissProgress();
                    String apkPath = (String)message.obj;
                    Context context = this.owner.context;
                    AlertDialog.Builder dlg = new AlertDialog.Builder(context);
                    dlg.setIcon(R.drawable.dcn_info);
                    dlg.setTitle("安装提示");
                    dlg.setMessage("为保证您的交易安全，需要您安装移动快捷支付，才能进行付款。\n\n点击确定，立即安装。");
                    dlg.setPositiveButton(android.R.string.ok, new InstallClickListener(owner, apkPath, context));
                    dlg.setNegativeButton(context.getResources().getString(android.R.string.cancel), null);
                    dlg.show();
                    break;
                }
                default:
                    break;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
