package com.garverix.component.webview;

import android.net.Uri;

/**
 * A request the web view makes.
 */
public interface IWebResourceRequest {

    Uri getUrl();
}
