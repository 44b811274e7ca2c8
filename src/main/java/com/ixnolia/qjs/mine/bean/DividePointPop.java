/*
 * Gson model pairing a point count with a RouteAction.
 */
package com.ixnolia.qjs.mine.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.model.RouteAction;

public class DividePointPop {

    @SerializedName("points")
    public int points;

    @SerializedName("routeAction")
    public RouteAction routeAction;
}
