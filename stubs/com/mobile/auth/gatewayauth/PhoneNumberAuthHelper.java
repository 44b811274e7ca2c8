// Stand-in for Aliyun number auth's one-click sign-in (com.mobile.auth.gatewayauth, not served). No carrier
// gateway is reached: the SIM's number is the device's own line number, and the token handed out is the
// access code the app's server checks for that number at /login/aliyun (see accessCodeOf).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.InitResult;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Context context;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        instance.listener = listener;
        return instance;
    }

    /** Nothing is logged either way. */
    public void setDebugMode(boolean debug) {
    }

    public InitResult checkAuthEnvEnable() {
        String number = simPhoneNumber();
        boolean known = !TextUtils.isEmpty(number);
        return new InitResult(known, known ? 0 : -1, number);
    }

    public void getAuthToken(int timeoutMs) {
        String number = simPhoneNumber();
        TokenRet ret = new TokenRet();
        if (TextUtils.isEmpty(number)) {
            ret.setCode("-1");
            listener.onTokenFailed(JSON.toJSONString(ret));
            return;
        }
        ret.setCode("8000");
        ret.setToken(accessCodeOf(number));
        listener.onTokenSuccess(JSON.toJSONString(ret));
    }

    private String simPhoneNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** "ali_" + the lowercase hex SHA-256 of the number's UTF-8 bytes, the number exactly as the app sends it. */
    private static String accessCodeOf(String number) {
        try {
            StringBuilder hex = new StringBuilder("ali_");
            for (byte b : MessageDigest.getInstance("SHA-256").digest(number.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
