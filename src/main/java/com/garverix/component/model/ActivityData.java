/*
 * Holds one activity record as Gson reads it from JSON, with each field bound to the key named in
 * its @SerializedName, so a Java field can differ from its JSON key, as pageId does. Two nested
 * classes carry the content block and the size ratios. Value-based equals and hashCode on all
 * three classes let whole records be compared or used as hash keys. Nested objects and the
 * RouteAction delegate to their own equals.
 */
package com.garverix.component.model;

import com.google.gson.annotations.SerializedName;

public class ActivityData {
    @SerializedName("activityId")
    public int activityId;

    @SerializedName("displayStyle")
    public int displayStyle;

    @SerializedName("contentType")
    public int contentType;

    @SerializedName("contentData")
    public ContentData contentData;

    @SerializedName("position")
    public int position;

    @SerializedName("size")
    public Size size;

    @SerializedName("hasBlackBackground")
    public int hasBlackBackground;

    @SerializedName("hasCloseButton")
    public int hasCloseButton;

    @SerializedName("clickBackgroundClose")
    public int clickBackgroundClose;

    @SerializedName("autoCloseTime")
    public int autoCloseTime;

    @SerializedName("closeWhenLeave")
    public int closeWhenLeave;

    @SerializedName("nextDisplayTime")
    public int nextDisplayTime;

    /**
     * Read from the JSON key containerIdentifier, not pageId. Renaming the field keeps parsing
     * intact, but changing the annotation changes which key is read.
     */
    @SerializedName("containerIdentifier")
    public String pageId;

    @SerializedName("routeAction")
    public RouteAction routeAction;

    @SerializedName("isLdp")
    public boolean isLdp;

    /**
     * Pair of float ratios. Its equals uses Float.compare, so NaN matches NaN and +0.0f does not
     * match -0.0f.
     */
    public static class Size {

        @SerializedName("wideRate")
        public float wideRate;

        @SerializedName("wideHighRate")
        public float wideHighRate;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Size size = (Size) o;

            if (Float.compare(size.wideRate, wideRate) != 0) {
                return false;
            }
            return Float.compare(size.wideHighRate, wideHighRate) == 0;
        }

        @Override
        public int hashCode() {
            // -0.0f != +0.0f is false, so both zeros hash to 0. Objects that equals treats as the
            // same still share a hash; the two zeros merely collide.
            int result = (wideRate != +0.0f ? Float.floatToIntBits(wideRate) : 0);
            result = 31 * result + (wideHighRate != +0.0f ? Float.floatToIntBits(wideHighRate) : 0);
            return result;
        }
    }

    /**
     * Its pageId comes from the nativeIdentifier key, the same JSON key RouteAction reads into
     * pageName.
     */
    public static class ContentData {
        @SerializedName("imageUrl")
        public String imageUrl;

        @SerializedName("h5Url")
        public String h5Url;

        @SerializedName("nativeIdentifier")
        public String pageId;

        @SerializedName("extData")
        public String extData;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ContentData that = (ContentData) o;

            // Null-safe check: two nulls match, but a null and a non-null do not. The same pattern
            // repeats for each reference field here and in the outer class.
            if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) {
                return false;
            }
            if (h5Url != null ? !h5Url.equals(that.h5Url) : that.h5Url != null) {
                return false;
            }
            if (pageId != null ? !pageId.equals(that.pageId) : that.pageId != null) {
                return false;
            }
            return extData != null ? extData.equals(that.extData) : that.extData == null;
        }

        @Override
        public int hashCode() {
            int result = imageUrl != null ? imageUrl.hashCode() : 0;
            result = 31 * result + (h5Url != null ? h5Url.hashCode() : 0);
            result = 31 * result + (pageId != null ? pageId.hashCode() : 0);
            result = 31 * result + (extData != null ? extData.hashCode() : 0);
            return result;
        }
    }

    /**
     * Requires the same runtime class, then checks all fifteen fields, primitives first and nested
     * objects last. A field added to the class must be added here and in hashCode, or records that
     * are equal may hash differently.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ActivityData that = (ActivityData) o;

        if (activityId != that.activityId) {
            return false;
        }
        if (displayStyle != that.displayStyle) {
            return false;
        }
        if (contentType != that.contentType) {
            return false;
        }
        if (position != that.position) {
            return false;
        }
        if (hasBlackBackground != that.hasBlackBackground) {
            return false;
        }
        if (hasCloseButton != that.hasCloseButton) {
            return false;
        }
        if (clickBackgroundClose != that.clickBackgroundClose) {
            return false;
        }
        if (autoCloseTime != that.autoCloseTime) {
            return false;
        }
        if (closeWhenLeave != that.closeWhenLeave) {
            return false;
        }
        if (nextDisplayTime != that.nextDisplayTime) {
            return false;
        }
        if (isLdp != that.isLdp) {
            return false;
        }
        // Delegates to ContentData.equals, so content blocks match by their four strings rather
        // than by identity.
        if (contentData != null ? !contentData.equals(that.contentData) : that.contentData != null) {
            return false;
        }
        if (size != null ? !size.equals(that.size) : that.size != null) {
            return false;
        }
        if (pageId != null ? !pageId.equals(that.pageId) : that.pageId != null) {
            return false;
        }
        // RouteAction.equals uses instanceof, so an instance of a RouteAction subclass can match
        // here.
        return routeAction != null ? routeAction.equals(that.routeAction) : that.routeAction == null;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals using the 31-multiplier scheme. For example, activityId
        // 5 and displayStyle 2 give 31*5+2 = 157 before contentType is added. isLdp adds 1 or 0,
        // and a null reference adds 0.
        int result = activityId;
        result = 31 * result + displayStyle;
        result = 31 * result + contentType;
        result = 31 * result + (contentData != null ? contentData.hashCode() : 0);
        result = 31 * result + position;
        result = 31 * result + (size != null ? size.hashCode() : 0);
        result = 31 * result + hasBlackBackground;
        result = 31 * result + hasCloseButton;
        result = 31 * result + clickBackgroundClose;
        result = 31 * result + autoCloseTime;
        result = 31 * result + closeWhenLeave;
        result = 31 * result + nextDisplayTime;
        result = 31 * result + (pageId != null ? pageId.hashCode() : 0);
        result = 31 * result + (routeAction != null ? routeAction.hashCode() : 0);
        result = 31 * result + (isLdp ? 1 : 0);
        return result;
    }
}
