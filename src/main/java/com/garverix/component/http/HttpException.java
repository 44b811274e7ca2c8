/*
 * Exception for requests that reached the server but did not yield the wanted data; each
 * constructor forwards to the matching QzException constructor.
 */
package com.garverix.component.http;

import com.garverix.utils.QzException;

/**
 * 与服务器发生了网络通信, 但是因为某些原因未获取到想要的数据而抛出的异常
 * <p>
 * HttpException
 */
public class HttpException extends QzException {
    public HttpException() {
        super();
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

}
