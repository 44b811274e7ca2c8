// Stand-in for the Tencent GDT ad SDK (not served by any registry; ad services are not rebuilt):
// the error handed to the listeners when a request fails.
package com.qq.e.comm.util;

public class AdError {

    /** The stand-in's only error: no ad service is reached, so no ad fills. */
    public static final AdError NO_AD = new AdError(-1, "no ad (stand-in SDK)");

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
