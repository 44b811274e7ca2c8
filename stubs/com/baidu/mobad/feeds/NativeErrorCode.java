// Stand-in for the Baidu Mobads SDK (not served by any registry; ad services are not rebuilt):
// the error reported when a native (feed) ad request fails.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    NO_AD
}
