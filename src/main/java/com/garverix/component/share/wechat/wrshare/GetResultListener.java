/*
 * Callback for an asynchronous result: either the value or a detail-less error.
 */
package com.garverix.component.share.wechat.wrshare;

public interface GetResultListener<T> {
	void onSuccess(T result);


	void onError();
}
