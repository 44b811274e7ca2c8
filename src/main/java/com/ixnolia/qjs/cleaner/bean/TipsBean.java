/*
 * Gson-bound pair of an icon string and a route action, used by JunkInfoBean.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.model.RouteAction;

public class TipsBean {

    @SerializedName("icon")
    public String icon;
    @SerializedName("routeAction")
    public RouteAction routeAction;

}
