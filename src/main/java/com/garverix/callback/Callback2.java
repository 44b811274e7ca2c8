package com.garverix.callback;

/**
 * 两个参数版本。
 */

public interface Callback2<C, D> {

    /**
     * 当数据成功时调用
     *
     * @param data 封装了数据的javaBean
     */
    void onSuccess(C caller, D data);

    /**
     * Failure counterpart of onSuccess; it also receives the caller that reported the failure.
     */
    void onFail(C caller, int code, String message, Throwable tr);
}
