/*
 * Editor action listener for a RechargeController. On the Done action it hides the soft keyboard
 * and calls handleInputDone, returning true to consume the event. For every other action it
 * returns false and leaves the default behaviour alone.
 */
package com.dorrevik.ui.center;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 虚拟键盘回调
 */
final class KeyboardDoneListener implements TextView.OnEditorActionListener {
    final RechargeController owner;

    KeyboardDoneListener(RechargeController controller) {
        this.owner = controller;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed through the editing view's window token before the controller
            // is notified.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            owner.handleInputDone();
            return true;
        }
        return false;
    }
}
