/*
 * Gson-bound junk page data: auth button and help tips, feature groups, energy balls and an app
 * name.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JunkInfoBean {

    /**
     * Uses TipsBean, the same icon and route action pair as helpTips.
     */
    @SerializedName("authButton")
    public TipsBean authButton;
    @SerializedName("featureGroups")
    public List<FeatureGroups> featureGroups;
    @SerializedName("energyBalls")
    public List<BallInfo> energyBalls;

    /**
     * 小贴士
     */
    @SerializedName("helpTips")
    public TipsBean helpTips;

    /**
     * A plain string, null when the key is absent.
     */
    @SerializedName("appName")
    public String appName;
}
