/*
 * Holds the fixed help text as a two-level tree. getHelpGroups builds titled groups whose items
 * are question-and-answer nodes, and HelpListAdapter displays them. Group nodes always have null
 * content.
 */
package com.dorrevik.help;

import java.util.ArrayList;

/**
 * 帮助信息: 一级标题(分组)及其下的问题和解答
 */
public final class HelpData
{
	public final String title;
	public final String content;
	public final ArrayList<HelpData> items = new ArrayList<HelpData>();

	HelpData(String title, String content)
	{
		this.title = title;
		this.content = content;
	}

	private static HelpData group(String title, String... questionsAndAnswers)
	{
		HelpData group = new HelpData(title, null);
		// Reads the arguments in pairs; an odd count drops the last string, e.g. five strings give
		// two items.
		for (int i = 0; i + 1 < questionsAndAnswers.length; i += 2)
			group.items.add(new HelpData(questionsAndAnswers[i], questionsAndAnswers[i + 1]));
		return group;
	}

	/**
	 * @return 帮助分组列表, 每组的 items 为该组的问题
	 */
	public static ArrayList getHelpGroups()
	{
		ArrayList<HelpData> groups = new ArrayList<HelpData>();
		groups.add(group("充值问题",
				"充值后没有到账怎么办？", "充值结果可能有延迟，请稍后在交易记录中查看；长时间未到账请联系客服。",
				"支持哪些充值方式？", "支持支付宝、银联卡和账户余额支付。"));
		groups.add(group("账号问题",
				"忘记密码怎么办？", "在登录界面点击“忘记密码”，通过绑定的手机或密保问题找回。",
				"如何保护账号安全？", "请在用户中心设置密保问题并绑定手机。"));
		return groups;
	}
}
