/*
 * Inbox message entity. AccountStore maps each field to a message-table column, and UriRequest
 * fills it from the JSON items.
 */
package com.dorrevik.to;

/**
 * 站内消息
 */
public class Message extends ResTO {
	public long id;
	public String title;
	public String content;
	public String time;
	public String iconUrl;
	public long syncMark;
	public String ownerId;
	public boolean read;
}
