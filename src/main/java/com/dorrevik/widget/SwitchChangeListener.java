package com.dorrevik.widget;

/**
 * 开关状态改变的监听
 */
public interface SwitchChangeListener
{
	/**
	 * @param slipSwitch 被切换的开关
	 * @param state 切换后的状态, true 为打开
	 */
	public abstract void onSwitchChanged(SlipSwitch slipSwitch, boolean state);
}
