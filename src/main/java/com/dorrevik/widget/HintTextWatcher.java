/*
 * Shows the given hint only while the EditText is empty and clears it once text is entered;
 * nothing is set at construction, so the field's starting hint stays until the first edit.
 */
package com.dorrevik.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框为空时显示提示文字, 有内容时去掉提示
 */
public final class HintTextWatcher implements TextWatcher
{
	private final EditText editText;
	private final String hint;

	public HintTextWatcher(EditText editText, String hint)
	{
		this.editText = editText;
		this.hint = hint;
	}

	public final void afterTextChanged(Editable s)
	{
		editText.setHint(s.length() == 0 ? hint : null);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
