/*
 * Click handler that resets the controller and then refreshes it, always in that order, ignoring
 * which view was clicked.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final ViewController controller;

    ResetClickListener(ViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        this.controller.reset();
        this.controller.refresh();
    }
}
