/*
 * Energy ball read from server JSON: its type, visibility, countdown, title, icon style, coin text
 * and id, plus two client-side timer fields.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;
import com.ixnolia.qjs.cleaner.timer.TimerState;

public class BallInfo {

    @SerializedName("energyBallType")
    public int energyBallType;
    @SerializedName("showStatus")
    public boolean showStatus;
    @SerializedName("countdown")
    public int countdown;
    @SerializedName("energyBallTitle")
    public String energyBallTitle;
    @SerializedName("iconStyle")
    public int iconStyle;
    @SerializedName("coinCount")
    public String coinCount;
    @SerializedName("energyBallId")
    public String energyBallId;

    /**
     * These fields have no annotation, so Gson maps them by field name and leaves them at their
     * defaults unless the JSON has state or remainingTime keys.
     */
    public TimerState state;
    public int remainingTime;
}
