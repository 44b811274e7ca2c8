// Stand-in for the Meishu ad SDK (not served by any registry; ad services are not rebuilt):
// SDK settings and initialisation, which always succeed; the ads themselves never fill.
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {

    public static void setHttps(boolean https) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void setDownloadMode(int mode) {
    }

    public static void init(Context context, String appId, boolean flag1, boolean flag2) {
    }
}
