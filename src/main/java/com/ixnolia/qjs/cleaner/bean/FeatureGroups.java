/*
 * Gson-bound feature group: its type, name, ids, icon and route action, plus the nested list of
 * items shown in the group.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.model.RouteAction;

import java.util.List;

public class FeatureGroups {

    @SerializedName("groupType")
    public int groupType;
    @SerializedName("groupName")
    public String groupName;
    @SerializedName("id")
    public int id;
    @SerializedName("featureId")
    public String featureId;
    @SerializedName("routeAction")
    public RouteAction routeAction;
    @SerializedName("groupIcon")
    public String groupIcon;
    /**
     * Null, not an empty list, when the key is absent from the JSON.
     */
    @SerializedName("featureItems")
    public List<FeatureItemsBean> featureItems;

}
