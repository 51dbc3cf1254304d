/*
 * One payment or recharge record parsed from the server, with ResTO's error fields.
 */
package com.dorrevik.to;

/**
 * 消费/充值记录；余额查询时 amount 为钱包余额（分）
 */
public class PaymentRecord extends ResTO {
	public int amount;
	public String currency;
	public String orderNum;
	public String dateTime;
	public String gameName;
	public String rechargeMode;
}
