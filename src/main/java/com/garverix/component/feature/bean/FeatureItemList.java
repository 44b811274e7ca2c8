/*
 * Row bean holding several FeatureItems under one group type, built by FeatureGroup for grid rows
 * and for type-3 groups; equality uses the type and the list's element-wise equals, so the diff
 * sees a row as unchanged when every item matches in order.
 */
package com.garverix.component.feature.bean;

import java.util.List;

public class FeatureItemList {
    public int featureGroupType;
    public List<FeatureItem> list;

    public FeatureItemList() {
    }

    public FeatureItemList(int featureGroupType, List<FeatureItem> list) {
        this.featureGroupType = featureGroupType;
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeatureItemList that = (FeatureItemList) o;

        if (featureGroupType != that.featureGroupType) return false;
        return list != null ? list.equals(that.list) : that.list == null;

    }

    @Override
    public int hashCode() {
        int result = featureGroupType;
        result = 31 * result + (list != null ? list.hashCode() : 0);
        return result;
    }
}
