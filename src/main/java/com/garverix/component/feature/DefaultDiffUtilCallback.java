/*
 * Diff rules for the feature list: two items occupy the same slot when they share a runtime class,
 * and are unchanged when equals holds, so row beans need value-based equals.
 */
package com.garverix.component.feature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

public class DefaultDiffUtilCallback extends DiffUtil.ItemCallback<Object> {
    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return oldItem.getClass() == newItem.getClass();
    }

    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return oldItem.equals(newItem);
    }

    @Nullable
    @Override
    public Object getChangePayload(@NonNull Object oldItem, @NonNull Object newItem) {
        // Null means no partial payload, so a changed item is rebound in full.
        return null;
    }
}
