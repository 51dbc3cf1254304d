/*
 * Lets the channel report exit: confirmed on its own screen, or left to the game.
 */
package com.torberio.game.proxy;

public interface XMExitCallback {
	/** 渠道退出界面确认退出 */
	void onExit();

	/** 渠道没有退出界面，由游戏处理退出 */
	void onNo3rdExiterProvide();
}
