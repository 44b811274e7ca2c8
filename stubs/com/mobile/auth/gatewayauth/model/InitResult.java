// Stand-in for Aliyun number auth's environment check result (com.mobile.auth.gatewayauth, not served).
package com.mobile.auth.gatewayauth.model;

public class InitResult {
    private final boolean can4GAuth;
    private final int simPhoneNumberRetCode;
    private final String simPhoneNumber;

    public InitResult(boolean can4GAuth, int simPhoneNumberRetCode, String simPhoneNumber) {
        this.can4GAuth = can4GAuth;
        this.simPhoneNumberRetCode = simPhoneNumberRetCode;
        this.simPhoneNumber = simPhoneNumber;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }

    /** 0 when the SIM's number could be read. */
    public int getSimPhoneNumberRetCode() {
        return simPhoneNumberRetCode;
    }

    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }
}
