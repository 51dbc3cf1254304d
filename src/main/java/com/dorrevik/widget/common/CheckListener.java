/*
 * Callback interface for a change in a check item's selected state.
 */
package com.dorrevik.widget.common;

public interface CheckListener
{
	/**
	 * 选中状态变化的回调
	 */
	public abstract void onCheckClicked();
}
