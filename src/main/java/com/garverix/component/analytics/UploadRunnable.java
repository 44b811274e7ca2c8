/*
 * Posts one event and uid to the report path under ProviderHelper's base_url, retrying while
 * HttpException is thrown.
 */
package com.garverix.component.analytics;

import com.garverix.component.http.HttpException;
import com.garverix.component.http.OkHttpRequest;
import com.garverix.provider.ProviderHelper;

/**
 * 上报事件的任务，失败最多重试3次
 */
public class UploadRunnable implements Runnable {

    private String event;
    private String uid;
    private int retry;

    public UploadRunnable(String event, String uid) {
        this.event = event;
        this.uid = uid == null ? "" :uid;
    }

    @Override
    public void run() {
        // Only HttpException is retried; retry is never reset, so running an instance again after
        // three failures posts nothing.
        while (retry < 3) {
            try {
                String url = ProviderHelper.first("base_url") + "/idss/report" +
                        "?e=" + event +
                        "&uid=" + uid;
                OkHttpRequest.post(url);
                break;
            } catch (HttpException e) {
                retry++;
            }
        }
    }
}
