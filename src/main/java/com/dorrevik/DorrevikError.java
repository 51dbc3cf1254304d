/*
 * Immutable error value pairing a code with a message; toString joins them with a bar, so code 103
 * with message m gives "103|m".
 */
package com.dorrevik;

/**
 * 当乐SDK错误：错误码与错误信息
 */
public class DorrevikError {

	private final int mErrorCode;
	private final String mErrorMessage;

	public DorrevikError(int code, String message) {
		this.mErrorCode = code;
		this.mErrorMessage = message;
	}

	public int getMErrorCode() {
		return mErrorCode;
	}

	public String getMErrorMessage() {
		return mErrorMessage;
	}

	@Override
	public String toString() {
		return mErrorCode + "|" + mErrorMessage;
	}
}
