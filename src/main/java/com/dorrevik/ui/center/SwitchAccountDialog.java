/*
 * Asks the user to confirm an account switch. The exit and cancel buttons only dismiss the dialog.
 * The restart button notifies the callback if one is set, clears the stored user data, and saves a
 * preference flag marking a restart to switch account. It then broadcasts
 * RestartBroadcastReceiver's restart action.
 */
package com.dorrevik.ui.center;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorrevik.CallbackListener;
import com.dorrevik.receiver.RestartBroadcastReceiver;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * The dialog for switching account.
 */
public final class SwitchAccountDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    private View contentView;
    private Button cancelButton;
    private CallbackListener callback;
    private Button restartButton;
    

    /**
     * The layout is inflated and set as content here, so all three click targets are listening as
     * soon as the dialog is built.
     */
    public SwitchAccountDialog(Context context, int theme, Handler handler, CallbackListener callback) {
        super(context, theme);
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        
        inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.dcn_switch_account, null);
        setContentView(contentView);
        
        contentView.findViewById(R.id.dcn_switch_account_exit).setOnClickListener(this);
        cancelButton = (Button) contentView.findViewById(R.id.dcn_cancel_button);
        cancelButton.setOnClickListener(this);
        restartButton = (Button) contentView.findViewById(R.id.dcn_restart_button);
        restartButton.setOnClickListener(this);
    }

    public final void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.dcn_switch_account_exit) {
            dismiss();
        } else if (id == R.id.dcn_cancel_button) {
            dismiss();
        } else if (id == R.id.dcn_restart_button) {
            // call back listener
            if (callback != null) {
                callback.onSwitchAccountAndRestart();
            }
            
            // The stored user data is cleared and the flag written only after the callback has
            // been told, and the restart broadcast is sent last.
            Util.cleanUserTO(context);
            Util.sharedPreferencesSave(context, "KEY_SP_RESTART_APP_TO_SWITCH_ACCOUNT", true);
            
            Intent intent = new Intent();
            intent.setAction(RestartBroadcastReceiver.ACTION_RESTART);
            context.sendBroadcast(intent);
        }
    }
}
