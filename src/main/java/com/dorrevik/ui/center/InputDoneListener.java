/*
 * Handles the amount field's editor actions. On the IME Done action it hides the soft keyboard and
 * calls the page's submitRecharge, returning true to consume the event. For any other action it
 * returns false, so the field keeps its default handling.
 */
package com.dorrevik.ui.center;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 监听用户确认输入
 */
final class InputDoneListener implements TextView.OnEditorActionListener {
	final RechargeInputPage owner;

	InputDoneListener(RechargeInputPage page) {
		this.owner = page;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			owner.submitRecharge();
			return true;
		}
		return false;
	}
}
