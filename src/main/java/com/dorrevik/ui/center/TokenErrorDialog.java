/*
 * Shows a token error dialog whose only action broadcasts the restart action. Each new instance
 * records itself in a static field that getCurrentDialog returns, and a restart click clears that
 * field.
 */
package com.dorrevik.ui.center;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorrevik.receiver.RestartBroadcastReceiver;
import com.dorrevik.util.R;

/**
 * Popup a dialog and then restart game.
 */
public final class TokenErrorDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private Button restartButton;
    /**
     * Shared by all instances: it holds the latest constructed dialog until that dialog's restart
     * button is clicked, and building a second dialog replaces the first here.
     */
    private static Dialog currentDialog = null;

    public TokenErrorDialog(final Context context, final int theme) {
        super(context, theme);
        this.context = context;
        
        inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.dcn_token_error_dialog, null);
        setContentView(contentView);
        
        restartButton = (Button) contentView.findViewById(R.id.dcn_restart_button);
        restartButton.setOnClickListener(this);
        currentDialog = this;
    }
    
    /**
     * Get current dialog.
     * @return the dialog created last, or null once its restart button was clicked
     */
    public static Dialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * {@inheritDoc}
     */
    public final void onClick(final View v) {
        if (v.getId() == R.id.dcn_restart_button) {
            Intent intent = new Intent();
            intent.setAction(RestartBroadcastReceiver.ACTION_RESTART);
            context.sendBroadcast(intent);
            // The dialog itself is not dismissed here; only the static reference is cleared after
            // the broadcast.
            currentDialog = null;
        }
    }
}
