/*
 * Extends the data envelope with popupType, a PopupExtData block and an ActivityData record, all
 * bound through Gson annotations.
 */
package com.garverix.component.model;

import com.google.gson.annotations.SerializedName;

public class FullServerResult<T> extends ServerResult<T> {

    @SerializedName("popupType")
    public int popupType;

    @SerializedName("popupExtData")
    public PopupExtData popupExtData;

    @SerializedName("activityData")
    public ActivityData activityData;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The getClass test above lets only two FullServerResult objects reach here. super.equals
        // then checks result, mes and data before the fields below.
        if (!super.equals(o)) {
            return false;
        }

        FullServerResult<?> that = (FullServerResult<?>) o;

        if (popupType != that.popupType) {
            return false;
        }
        // PopupExtData inherits Object.equals, so popup blocks match only when they are the same
        // instance, even if their content is equal.
        if (popupExtData != null ? !popupExtData.equals(that.popupExtData) : that.popupExtData != null) {
            return false;
        }
        return activityData != null ? activityData.equals(that.activityData) : that.activityData == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + popupType;
        result = 31 * result + (popupExtData != null ? popupExtData.hashCode() : 0);
        result = 31 * result + (activityData != null ? activityData.hashCode() : 0);
        return result;
    }
}
