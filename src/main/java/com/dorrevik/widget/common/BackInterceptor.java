package com.dorrevik.widget.common;

/**
 * Lets a dialog's owner veto back-key handling; used by BaseDialog.
 */
public interface BackInterceptor
{
	/**
	 * 是否拦截掉返回键按下事件的回调
	 * @return 是否拦截返回键的按下事件.
	 * <p/>true:拦截掉返回键按下事件
	 * <p/>false:接受返回键按下事件
	 */
	public abstract boolean onBackIntercepted();
}
