// Stand-in for the Tencent GDT ad SDK (not served by any registry; ad services are not rebuilt):
// SDK initialisation. It succeeds whenever an app id is given; the ads themselves never fill.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return appId != null && !appId.isEmpty();
    }
}
