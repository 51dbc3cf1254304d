/*
 * One page of records plus the overall total; items is untyped and holds PaymentRecord.
 */
package com.dorrevik.to;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页交易记录，元素为 PaymentRecord
 */
public class RecordList extends ResTO {
	public static final int PAGE_SIZE = 10;
	public List items = new ArrayList();
	public int total;
}
