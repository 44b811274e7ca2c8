// Stand-in for the MSA OAID SDK's entry point (com.bun.miitmdid, not served). No vendor id service exists on
// this device, so InitSdk answers "device not supported" at once and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    /** The device offers no OAID service. */
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return DEVICE_NOT_SUPPORTED;
    }
}
