/*
 * Renders a FeatureGroup as the top header row of a group card. It shows the group's title and
 * subtitle, or, when the title is empty, only the card's top edge. The layout is inflated once per
 * holder, and its two text views are looked up once in the holder.
 */
package com.garverix.component.feature.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.feature.R;
import com.garverix.component.feature.bean.FeatureGroup;

import java.util.List;

public class FeatureGroupTitleDelegate extends AbsListItemAdapterDelegate<FeatureGroup, Object, FeatureGroupTitleDelegate.ViewHolder> {
    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // Any FeatureGroup matches; none of its fields are checked.
        return item instanceof FeatureGroup;
    }

    @NonNull
    @Override
    protected FeatureGroupTitleDelegate.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new FeatureGroupTitleDelegate.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_item_group_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, @NonNull FeatureGroup item, @NonNull FeatureGroupTitleDelegate.ViewHolder holder, @NonNull List<Object> payloads) {
        // A null or empty groupTitle hides both text views, including the subtitle even when it
        // has text, and switches to the feature_bg_group_top_no_bottom drawable.
        if (TextUtils.isEmpty(item.groupTitle)) {
            holder.itemView.setBackgroundResource(R.drawable.feature_bg_group_top_no_bottom);
            holder.titleTextView.setVisibility(View.GONE);
            holder.subtitleTextView.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE explicitly because a recycled holder may have been
            // hidden by the branch above.
            holder.itemView.setBackgroundResource(R.drawable.feature_bg_group_top);
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.subtitleTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(item.groupTitle);
            holder.subtitleTextView.setText(item.groupSubTitle);
        }
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleTextView;
        protected TextView subtitleTextView;

        protected ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.text1);
            subtitleTextView = view.findViewById(R.id.text2);
        }
    }
}
