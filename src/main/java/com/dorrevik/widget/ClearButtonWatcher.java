/*
 * Ties a clear button's visibility to whether the EditText has text, and empties the field when
 * the button is clicked.
 */
package com.dorrevik.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框有内容时显示清除按钮, 点击清除按钮清空输入框
 */
public final class ClearButtonWatcher implements TextWatcher, View.OnClickListener
{
	private final EditText editText;
	private final View clearButton;

	public ClearButtonWatcher(EditText editText, View clearButton)
	{
		this.editText = editText;
		this.clearButton = clearButton;
		clearButton.setOnClickListener(this);
		// Sets the starting visibility here; the constructor does not add itself as the field's
		// TextWatcher, so afterTextChanged runs only if the caller registers it.
		clearButton.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
	}

	public final void onClick(View v)
	{
		// If the watcher is registered, this fires afterTextChanged with empty text, which hides
		// the button.
		editText.setText("");
	}

	public final void afterTextChanged(Editable s)
	{
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
