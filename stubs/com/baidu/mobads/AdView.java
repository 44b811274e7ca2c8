// Stand-in for the Baidu Mobads SDK (not served by any registry; ad services are not rebuilt):
// registers the app id. Initialisation always succeeds; the ads themselves never fill.
package com.baidu.mobads;

import android.content.Context;

public class AdView {

    public static void setAppSid(Context context, String appSid) {
    }
}
