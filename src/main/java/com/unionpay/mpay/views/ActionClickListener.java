/*
 * Click handler that prepares the panel's helper, then runs the panel's action with the primary
 * and secondary values read from its state at click time.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final PayPanel panel;

    ActionClickListener(PayPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        this.panel.helper.prepare();
        this.panel.performAction(this.panel.panelState.getPrimaryValue(), this.panel.panelState.getSecondaryValue());
    }
}
