/*
 * Gson-bound result page body that carries only a list of feature groups.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultPageBean {

    @SerializedName("featureGroups")
    public List<FeatureGroups> featureGroups;

}
