/*
 * Picks a type-0 feature group's background from its neighbours in the list, so consecutive type-0
 * groups are drawn as one joined block.
 */
package com.ixnolia.qjs.mine.home;

import com.garverix.component.feature.OnFeatureItemClick;
import com.garverix.component.feature.bean.FeatureItemList;
import com.garverix.component.feature.delegate.FeatureGroupType0Delegate;
import com.ixnolia.qjs.mine.R;

import java.util.List;

public class MineFeatureGroupType0Delegate extends FeatureGroupType0Delegate {

    public MineFeatureGroupType0Delegate(OnFeatureItemClick onFeatureItemClick) {
        super(onFeatureItemClick);
    }

    @Override
    protected void setBackground(List<Object> data, int position, ViewHolder viewHolder) {
        Object item;
        // If the next item is also a type-0 group, this one gets the middle background and a
        // bottom padding of zero. Otherwise, a type-0 group just before it makes this the bottom
        // piece, and with neither it stands alone. For type-0 groups at positions 0, 1 and 2,
        // positions 0 and 1 get the middle background and 2 gets the bottom. The size check and
        // position - 1 >= 0 keep both lookups in range.
        if (data.size() > (position + 1) && (item = data.get(position + 1)) instanceof FeatureItemList && ((FeatureItemList)item).featureGroupType == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.feature_bg_group_middle);
            viewHolder.itemView.setPadding(viewHolder.itemView.getPaddingLeft(), viewHolder.itemView.getPaddingTop(),
                    viewHolder.itemView.getPaddingRight(), 0);
        } else if (position - 1 >= 0 && (item = data.get(position -1)) instanceof FeatureItemList && ((FeatureItemList)item).featureGroupType == 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.feature_bg_group_bottom);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.feature_bg_shape_points);
        }
    }
}
