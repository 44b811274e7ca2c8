/*
 * Ad config read through Gson, mapping the JSON key adsenseId to adSenseId; the copy constructor
 * copies both fields.
 */
package com.garverix.component.ad.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @description: 广告
 */
public class AdBean {
    @SerializedName("adsenseId")
    public String adSenseId;
    @SerializedName("adName")
    public String adName;

    public AdBean() {
    }

    public AdBean(AdBean adBean) {
        this.adSenseId = adBean.adSenseId;
        this.adName = adBean.adName;
    }
}
