/*
 * Holds a channel user's id, channel id, token, name and product code; getChannelUserId derives
 * the id within the channel.
 */
package com.torberio.game.proxy;

public class XMUser {
	private final String userId;
	private final String channelId;
	private final String token;
	private final String username;
	private final String productCode;

	/**
	 * @param userId 渠道代码 + "_" + 渠道用户id
	 */
	public XMUser(String userId, String channelId, String token, String username, String productCode) {
		this.userId = userId;
		this.channelId = channelId;
		this.token = token;
		this.username = username;
		this.productCode = productCode;
	}

	public String getUserID() {
		return userId;
	}

	public String getChannelID() {
		return channelId;
	}

	/** 渠道内的用户id（去掉渠道前缀） */
	public String getChannelUserId() {
		String prefix = channelId + "_";
		// With channelId "ab" and userId "ab_123", the prefix "ab_" is cut, giving "123"; an id
		// without the prefix comes back whole.
		return userId.startsWith(prefix) ? userId.substring(prefix.length()) : userId;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public String getProductCode() {
		return productCode;
	}
}
