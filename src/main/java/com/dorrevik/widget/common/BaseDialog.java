/*
 * Dialog base that lets an optional BackInterceptor veto the back key, consulted both in
 * onBackPressed and on the back key-down event.
 */
package com.dorrevik.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 对话框基类
 */
public class BaseDialog extends Dialog
{

	private BackInterceptor backInterceptor;

	public BaseDialog(Context context, int theme)
	{
		super(context, theme);
	}

	/**
	 * 设置返回键拦截
	 * @param backInterceptor
	 */
	public final void setBackInterceptor(BackInterceptor backInterceptor)
	{
		this.backInterceptor = backInterceptor;
	}

	public void onBackPressed()
	{
		// With no interceptor, or one returning false, the dialog is cancelled.
		if (backInterceptor == null || !backInterceptor.onBackIntercepted())
		{
			cancel();
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When intercepted, super is skipped and false is returned; when not, super runs, and the
		// interceptor may be asked again later in onBackPressed.
		if (keyCode != KeyEvent.KEYCODE_BACK || backInterceptor == null)
			return super.onKeyDown(keyCode, event);
		return !backInterceptor.onBackIntercepted() ? super.onKeyDown(
				keyCode, event) : false;
	}

}
