// Stand-in for the Baidu Mobads SDK (not served by any registry; ad services are not rebuilt):
// global settings. The stand-in reaches no ad service, so there is nothing to configure.
package com.baidu.mobads;

public class AdSettings {

    public static void setSupportHttps(boolean support) {
    }
}
