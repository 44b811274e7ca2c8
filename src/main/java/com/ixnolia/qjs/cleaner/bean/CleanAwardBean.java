/*
 * Gson-bound award response: an integer point count and a sign string.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;

public class CleanAwardBean {

    @SerializedName("awardPoints")
    public int awardPoints;

    @SerializedName("sign")
    public String sign;
}
