/*
 * Gson bean for one feature entry: texts with their colors, image URL, button text, tip fields, an
 * accessable string and a RouteAction. groupType carries no SerializedName and FeatureGroup.toList
 * overwrites it with the owning group's type. equals and hashCode cover every field, so the diff
 * callback sees any change in text, color, tip or route as a content change and rebinds the row.
 */
package com.garverix.component.feature.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.model.RouteAction;

public class FeatureItem {

    @SerializedName("routeAction")
    public RouteAction routeAction;

    @SerializedName("featureId")
    public String featureId;

    @SerializedName("title")
    public String title;

    @SerializedName("titleColor")
    public String titleColor;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("subTitleColor")
    public String subTitleColor;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("buttonTitle")
    public String buttonTitle;

    @SerializedName("buttonTitleColor")
    public String buttonTitleColor;

    /**
     * Set by FeatureGroup.toList, so identical data under different group types does not compare
     * equal.
     */
    public int groupType;

    @SerializedName("tipType")
    public int tipType;

    @SerializedName("tip")
    public String tip;

    @SerializedName("tipColor")
    public String tipColor;

    @SerializedName("tipIcon")
    public String tipIcon;

    /**
     * Kept as a string; nothing here turns it into a boolean.
     */
    @SerializedName("accessable")
    public String accessable;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeatureItem that = (FeatureItem) o;

        // Each string field below is compared null-safely: two nulls match, null against a value
        // does not.
        if (groupType != that.groupType) return false;
        if (tipType != that.tipType) return false;
        if (featureId != null ? !featureId.equals(that.featureId) : that.featureId != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (titleColor != null ? !titleColor.equals(that.titleColor) : that.titleColor != null)
            return false;
        if (subTitle != null ? !subTitle.equals(that.subTitle) : that.subTitle != null)
            return false;
        if (subTitleColor != null ? !subTitleColor.equals(that.subTitleColor) : that.subTitleColor != null)
            return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (buttonTitle != null ? !buttonTitle.equals(that.buttonTitle) : that.buttonTitle != null)
            return false;
        if (buttonTitleColor != null ? !buttonTitleColor.equals(that.buttonTitleColor) : that.buttonTitleColor != null)
            return false;
        if (tip != null ? !tip.equals(that.tip) : that.tip != null) return false;
        if (tipColor != null ? !tipColor.equals(that.tipColor) : that.tipColor != null)
            return false;
        if (tipIcon != null ? !tipIcon.equals(that.tipIcon) : that.tipIcon != null) return false;
        if (accessable != null ? !accessable.equals(that.accessable) : that.accessable != null)
            return false;
        // The route is compared through RouteAction.equals, so a route change counts as a content
        // change only if that class compares by value.
        return routeAction != null ? routeAction.equals(that.routeAction) : that.routeAction == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the 31-multiplier pattern, null adding 0, so
        // equal items hash alike; the field order differs from equals, which does not matter.
        // Example: with every field null or 0 the result is 0.
        int result = groupType;
        result = 31 * result + (featureId != null ? featureId.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (titleColor != null ? titleColor.hashCode() : 0);
        result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
        result = 31 * result + (subTitleColor != null ? subTitleColor.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (buttonTitle != null ? buttonTitle.hashCode() : 0);
        result = 31 * result + (buttonTitleColor != null ? buttonTitleColor.hashCode() : 0);
        result = 31 * result + (tip != null ? tip.hashCode() : 0);
        result = 31 * result + (tipColor != null ? tipColor.hashCode() : 0);
        result = 31 * result + (tipIcon != null ? tipIcon.hashCode() : 0);
        result = 31 * result + tipType;
        result = 31 * result + (accessable != null ? accessable.hashCode() : 0);
        result = 31 * result + (routeAction != null ? routeAction.hashCode() : 0);
        return result;
    }
}
