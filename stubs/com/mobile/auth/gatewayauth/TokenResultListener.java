// Stand-in for Aliyun number auth's token callback (com.mobile.auth.gatewayauth, not served): each gets a TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
