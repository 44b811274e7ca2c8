/*
 * Adapts a Baidu NativeResponse into IViewAdInfo for view factories. The title comes straight from
 * the response, the ad type is fixed at 3, and no ready-made view is supplied, so the factory
 * builds its own.
 */
package com.garverix.component.ad.baidu;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.garverix.component.ad.view.IViewAdInfo;

import java.util.Collections;
import java.util.List;

class BaiduAdInfo implements IViewAdInfo {

    private NativeResponse response;

    BaiduAdInfo(NativeResponse response) {
        this.response = response;
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public String getTitle() {
        return response.getTitle();
    }

    @Override
    public List<String> getImages() {
        // A non-empty main image URL wins as a one-item list. Otherwise the response's
        // multi-picture list is returned as is.
        if (!TextUtils.isEmpty(response.getImageUrl())) {
            return Collections.singletonList(response.getImageUrl());
        } else {
            return response.getMultiPicUrls();
        }
    }

    @Override
    public View getAdView() {
        return null;
    }
}
