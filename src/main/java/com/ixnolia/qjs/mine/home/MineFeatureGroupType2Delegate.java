/*
 * Type-2 feature group delegate that passes its click callback to the base class but applies no
 * background.
 */
package com.ixnolia.qjs.mine.home;

import com.garverix.component.feature.OnFeatureItemClick;
import com.garverix.component.feature.delegate.FeatureGroupType2Delegate;

import java.util.List;

public class MineFeatureGroupType2Delegate extends FeatureGroupType2Delegate {

    public MineFeatureGroupType2Delegate(OnFeatureItemClick onFeatureItemClick) {
        super(onFeatureItemClick);
    }

    /**
     * The empty body means no background or padding is set here for any position.
     */
    @Override
    protected void setBackground(List<Object> data, int position, ViewHolder viewHolder){}
}
