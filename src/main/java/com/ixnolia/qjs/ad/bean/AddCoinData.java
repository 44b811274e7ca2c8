/*
 * Gson-bound payload describing one coin award: display texts, an icon, an optional view ad and
 * reward ad, and the fields that control whether and how the reward can be doubled, plus a timer
 * interval.
 */
package com.ixnolia.qjs.ad.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.ad.reward.RewardAdBean;
import com.garverix.component.ad.view.ViewAdBean;

public class AddCoinData {

    /**
     * Read from the JSON key canDoubleReward; renaming the field is harmless, but changing the
     * annotation breaks parsing.
     */
    @SerializedName("canDoubleReward")
    public boolean canReward;
    @SerializedName("doubleNumTips")
    public String doubleNumTips;
    @SerializedName("tips")
    public String tips;
    @SerializedName("advert")
    public ViewAdBean viewAd;
    @SerializedName("rewardAdvert")
    public RewardAdBean rewardAd;
    @SerializedName("bizId")
    public String bizId;
    /**
     * Filled from the JSON key doubleRewardRecordId, not from any key matching the field name.
     */
    @SerializedName("doubleRewardRecordId")
    public String fromModule;
    @SerializedName("doubleButtonText")
    public String doubleButtonText;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("myCoinsDesc")
    public String myCoinsDesc;
    /**
     * Stays 0 when the key is absent from the JSON.
     */
    @SerializedName("timerInterval")
    public int timerInterval;
}
