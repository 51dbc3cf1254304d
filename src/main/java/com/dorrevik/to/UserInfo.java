/*
 * User record whose values can arrive under several field names; sync copies the preferred name's
 * value onto the others, so callers can read any of them.
 */
package com.dorrevik.to;

/**
 * 用户信息：userId 即 mid（亦作记住账号的 accountId），userName 即 username、account，nickName 即 nickname，phone 即 mobile
 */
public class UserInfo extends ResTO {
	public long mid;
	public long userId;
	public long accountId;
	public String account;
	public String token;
	public String username;
	public String userName;
	public String nickname;
	public String nickName;
	public String password;
	public long lastLoginTime;
	public boolean isFast;
	public String loginStr;
	public String email;
	public String phone;
	public String mobile;
	public boolean isBindMobile;
	public boolean isPayPassword;
	public String question;
	public boolean verified;
	public String secret;
	public String forumLink;
	public String prefectureLink;

	/** 把同一值的各个名字对齐（以 mid、userName、nickName、phone 为准，缺时取另一名字） */
	public UserInfo sync() {
		// mid wins; if it is 0, userId and then accountId fill it, e.g. mid 0, userId 0 and
		// accountId 7 set all three to 7.
		if (mid == 0) {
			mid = userId != 0 ? userId : accountId;
		}
		userId = accountId = mid;
		if (userName == null) {
			userName = username != null ? username : account;
		}
		username = account = userName;
		if (nickName == null) {
			nickName = nickname;
		}
		nickname = nickName;
		if (phone == null) {
			phone = mobile;
		}
		mobile = phone;
		// Derived from phone, so an empty string counts as unbound even when the server's flag
		// said otherwise.
		isBindMobile = phone != null && phone.length() > 0;
		return this;
	}
}
