/*
 * Callback handed to the feature delegates, taking the FeatureItem that was clicked.
 */
package com.garverix.component.feature;

import com.garverix.component.feature.bean.FeatureItem;

public interface OnFeatureItemClick {
    void onClick(FeatureItem featureItem);
}
