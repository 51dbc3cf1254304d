/*
 * Click handler bound to one fixed string at construction; every click passes that same string to
 * the controller's click handling.
 */
package com.unionpay.mpay.views;

import android.view.View;

final class TextClickListener implements View.OnClickListener {
    final ViewController controller;
    final String text;

    TextClickListener(ViewController controller, String text) {
        this.controller = controller;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        this.controller.handleClick(this.text);
    }
}
