/*
 * Gson model of an update notice: whether it is forced, the text to show, the update URL and the
 * new version name.
 */
package com.ixnolia.qjs.mine.bean;

import com.google.gson.annotations.SerializedName;

public class AppNewVersion {

    @SerializedName("forceUpdate")
    public boolean forceUpdate;

    @SerializedName("showText")
    public String showText;

    @SerializedName("updateUrl")
    public String updateUrl;

    @SerializedName("versionName")
    public String versionName;
}
