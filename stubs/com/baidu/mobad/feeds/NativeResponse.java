// Stand-in for the Baidu Mobads SDK (not served by any registry; ad services are not rebuilt):
// one loaded feed ad, as the app reads it. The stand-in never fills, so none is handed out.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {

    String getTitle();

    String getImageUrl();

    List<String> getMultiPicUrls();

    void handleClick(View view);
}
