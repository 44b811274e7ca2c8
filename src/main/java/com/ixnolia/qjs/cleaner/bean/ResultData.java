/*
 * Adds an activityData object, parsed from the activityData key, to the generic server result
 * envelope.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.model.ActivityData;
import com.garverix.component.model.ServerResult;

public class ResultData<T> extends ServerResult<T> {

    @SerializedName("activityData")
    public ActivityData activityData;
}
