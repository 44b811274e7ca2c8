/*
 * One-flag Gson response; doAction stays false when the key is absent.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;

public class DoActionBean {

    @SerializedName("doAction")
    public boolean doAction;
}
