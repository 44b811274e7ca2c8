/*
 * Gson-bound medal award: image, finish date text, h5url, name, gold amount and route action.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.model.RouteAction;

public class MedalAward {
    @SerializedName("image")
    public String image;
    @SerializedName("finishDate")
    public String finishDate;
    @SerializedName("h5url")
    public String h5url;
    @SerializedName("name")
    public String name;
    /**
     * An integer that stays 0 when the key is absent.
     */
    @SerializedName("gold")
    public int gold;
    @SerializedName("routeAction")
    public RouteAction routeAction;
}
