/*
 * Holds device and app fields for Gson. The user agent is written under the JSON key "user-agent",
 * and every other field uses its own name.
 */
package com.garverix.component.ad.api.sdk.module;

import com.google.gson.annotations.SerializedName;

public class ApiAdvertData {

    public String make;
    public String model;
    @SerializedName("user-agent")
    public String useragent;
    public int os;
    public String osv;
    public int devicetype;
    public String imei;
    public int sw;
    public int sh;
    public String anid;
    public int carrier;
    public int conn;
    public String appversion;
}
