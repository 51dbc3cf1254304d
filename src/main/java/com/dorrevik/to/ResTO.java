package com.dorrevik.to;

/**
 * 服务器应答基类：errorMsg/errorCode 与 msg/code 为同一组值
 */
public class ResTO {
	public String errorMsg;
	public int errorCode;
	public String msg;
	public int code;
}
