// Stand-in for the Pangle ad SDK (not served by any registry; ad services are not rebuilt):
// the initialised SDK, which creates the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
