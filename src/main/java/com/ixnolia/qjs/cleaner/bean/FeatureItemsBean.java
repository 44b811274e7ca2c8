/*
 * One item in a feature group: a title, a subtitle with a color string, an image, an optional ad,
 * a route action and integer flags.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.ad.view.ViewAdBean;
import com.garverix.component.model.RouteAction;

public class FeatureItemsBean {

    @SerializedName("advert")
    public ViewAdBean adInfo;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("routeAction")
    public RouteAction routeAction;
    @SerializedName("subTitleColor")
    public String subTitleColor;
    /**
     * The JSON key is spelled accessable and must match exactly; the value stays 0 when the key is
     * absent.
     */
    @SerializedName("accessable")
    public int accessable;
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("imageUrl")
    public String imageUrl;
    /**
     * An integer flag that stays 0 when the key is absent.
     */
    @SerializedName("redPoint")
    public int redPoint;
    @SerializedName("featureId")
    public String featureId;

}
