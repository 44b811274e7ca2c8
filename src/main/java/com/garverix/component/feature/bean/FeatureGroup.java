/*
 * Gson bean for one group of feature entries that flattens itself into the adapter's row list.
 * toList picks a layout by groupType and appends rows: usually the group itself as a header, then
 * its items either one per row or wrapped in FeatureItemList rows, stamping each item with the
 * group's type. equals and hashCode cover all four fields, so the diff callback treats an
 * unchanged group as unchanged.
 */
package com.garverix.component.feature.bean;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class FeatureGroup {

    @SerializedName("groupType")
    public int groupType;

    @SerializedName("groupTitle")
    public String groupTitle;

    @SerializedName("groupSubTitle")
    public String groupSubTitle;

    @SerializedName("featureItems")
    public List<FeatureItem> items;

    public void toList(List<Object> list) {
        // A group with no items adds nothing, not even its header; group types other than 0, 2, 3
        // and 8 also add nothing.
        if (items == null || items.isEmpty()) {
            return;
        }
        switch (groupType) {
            case 0:
                convert0(list);
                break;
            case 2:
                convert2(list);
                break;
            case 3:
                convert3(list);
                break;
            case 8:
                convert8(list);
                break;
            default:
                break;
        }
    }

    /**
     * Example: 10 items give the header, then rows of 4, 4 and 2; a new FeatureItemList starts
     * whenever i is a multiple of 4, so features is set before its first use at i = 0.
     */
    private void convert0(List<Object> list) { //grid, 4 per row
        list.add(this);
        FeatureItemList features = null;
        for (int i = 0; i < items.size(); ++i) {
            if (i % 4 == 0) {
                features = new FeatureItemList();
                features.featureGroupType = groupType;
                features.list = new LinkedList<>();
                list.add(features);
            }
            FeatureItem item = items.get(i);
            item.groupType = groupType;
            features.list.add(item);
        }
    }

    private void convert2(List<Object> list) {
        list.add(this);
        for (FeatureItem item : items) {
            item.groupType = groupType;
            list.add(item);
        }
    }

    /**
     * Adds no header row; all items go into one FeatureItemList that holds the items list itself,
     * not a copy.
     */
    private void convert3(List<Object> list) {
        FeatureItemList features = new FeatureItemList();
        features.featureGroupType = groupType;
        for (FeatureItem item : items) {
            item.groupType = groupType;
        }
        features.list = items;
        list.add(features);
    }

    /**
     * Produces the same rows as convert2: the header, then one row per item.
     */
    private void convert8(List<Object> list) {
        list.add(this);
        for (FeatureItem item : items) {
            item.groupType = groupType;
            list.add(item);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeatureGroup that = (FeatureGroup) o;

        if (groupType != that.groupType) return false;
        if (groupTitle != null ? !groupTitle.equals(that.groupTitle) : that.groupTitle != null)
            return false;
        if (groupSubTitle != null ? !groupSubTitle.equals(that.groupSubTitle) : that.groupSubTitle != null)
            return false;
        return items != null ? items.equals(that.items) : that.items == null;
    }

    @Override
    public int hashCode() {
        int result = groupType;
        result = 31 * result + (groupTitle != null ? groupTitle.hashCode() : 0);
        result = 31 * result + (groupSubTitle != null ? groupSubTitle.hashCode() : 0);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }
}
