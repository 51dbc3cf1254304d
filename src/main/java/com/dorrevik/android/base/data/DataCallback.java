package com.dorrevik.android.base.data;

/**
 * 网络请求结果回调，在主线程调用
 */
public interface DataCallback {

	/** @param result 解析后的 ResTO */
	void onSuccess(Object result);

	void onFailure(Throwable error);
}
