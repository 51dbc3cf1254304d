/*
 * Response that holds Message objects in items, filled either by UriRequest.parse or by
 * AccountStore queries.
 */
package com.dorrevik.to;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表，元素为 Message
 */
public class MessageList extends ResTO {
	public List items = new ArrayList();
}
