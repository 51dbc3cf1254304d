/*
 * Hides the soft keyboard and submits the recharge input when the user presses the keyboard's Done
 * action.
 */
package com.dorrevik.ui.center;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Catch DONE keyEvent.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
    final RechargeController owner;

    EditorActionListener(final RechargeController owner) {
        this.owner = owner;
    }

    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean result = false;
        // Only the Done action is consumed; for any other action false is returned, so the text
        // view keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                                                            Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed before submitting, using the window token of the view that
            // raised the action.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            // submit the input
            owner.submit();
            result = true;
        }
        return result;
    }
}
