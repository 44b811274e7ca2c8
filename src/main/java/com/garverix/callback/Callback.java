package com.garverix.callback;

/**
 * 用途：判断是否成功的回调接口
 */

public interface Callback<D> {

    /**
     * 当数据成功时调用
     *
     * @param data 封装了数据的javaBean
     */
    void onSuccess(D data);

    /**
     * Called when the data cannot be delivered; code and message describe the failure, and tr
     * carries the cause.
     */
    void onFail(int code, String message, Throwable tr);
}
