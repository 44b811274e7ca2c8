// Stand-in for the Baidu Mobads SDK (not served by any registry; ad services are not rebuilt):
// the splash ad listener, with the callbacks the app implements.
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
