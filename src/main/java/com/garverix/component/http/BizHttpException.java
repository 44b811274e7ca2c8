/*
 * Carries a numeric code beside the message: either the server's result code from a failed result
 * check, or one of the two negative constants for null data or an empty body.
 */
package com.garverix.component.http;

/**
 * 与服务器发生了网络通信, 根据服务器返回的响应码,抛出的异常
 * <p>
 * business http exception
 */
public class BizHttpException extends HttpException {

    /**
     * serverResult.data为null
     */
    public static final int ERROR_CODE_NULL_DATA = -100;

    /**
     * 响应的body为空
     */
    public static final int ERROR_CODE_EMPTY_BODY = -101;

    private int code;

    public BizHttpException(int code, String mes) {
        super(mes);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
