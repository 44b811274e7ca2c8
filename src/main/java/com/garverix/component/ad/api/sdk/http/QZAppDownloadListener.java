package com.garverix.component.ad.api.sdk.http;

/**
 * Progress of an advertised app's download.
 */
public interface QZAppDownloadListener {

    void onDownloadStart();

    /**
     * @param progress percent done, 0..100
     */
    void onDownloadProgress(int progress);

    void onDownloadComplete();

    void onDownloadFailure(String reason);
}
