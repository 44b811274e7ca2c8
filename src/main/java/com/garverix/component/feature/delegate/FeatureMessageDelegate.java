/*
 * Renders a FeatureItemMessage row in a RecyclerView list. The delegate claims any
 * FeatureItemMessage, inflates the message layout and attaches the two constructor-supplied click
 * listeners once when each holder is created. Each bind then shows or hides the count text and the
 * setting indicator from the item's fields.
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
import com.garverix.component.feature.bean.FeatureItemMessage;

import java.util.List;

public class FeatureMessageDelegate extends AbsListItemAdapterDelegate<FeatureItemMessage, Object, FeatureMessageDelegate.ViewHolder> {
    private View.OnClickListener onMessageClick;
    private View.OnClickListener onSettingClick;

    public FeatureMessageDelegate(View.OnClickListener onMessageClick, View.OnClickListener onSettingClick) {
        this.onMessageClick = onMessageClick;
        this.onSettingClick = onSettingClick;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof FeatureItemMessage;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feature_item_message, parent, false));
        // Listeners are attached once per holder here rather than in onBindViewHolder, so
        // rebinding a recycled holder never touches them. Every row shares the same two listener
        // instances.
        viewHolder.messageView.setOnClickListener(onMessageClick);
        viewHolder.settingView.setOnClickListener(onSettingClick);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, @NonNull FeatureItemMessage item, @NonNull ViewHolder holder, @NonNull List<Object> payloads) {
        // The count is hidden when it is null, empty or exactly "0". Any other string is shown
        // verbatim, so "12" is displayed and so is "00".
        if (TextUtils.isEmpty(item.messageCount) || "0".equals(item.messageCount)) {
            // 隐藏消息数
            holder.messageCountTextView.setVisibility(View.GONE);
        } else {
            holder.messageCountTextView.setVisibility(View.VISIBLE);
            holder.messageCountTextView.setText(item.messageCount);
        }

        // Both branches set visibility explicitly because holders are recycled. Without the GONE
        // branch, an indicator made visible for an earlier item would stay visible.
        if (item.settingMessage) {
            holder.settingMessageView.setVisibility(View.VISIBLE);
        } else {
            holder.settingMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the layout's views: view1 holds the count text, view2 is the setting indicator, and
     * image1 and image2 are the tap targets wired in onCreateViewHolder.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView messageCountTextView;
        protected View settingMessageView;

        protected View messageView;
        protected View settingView;

        protected ViewHolder(@NonNull View itemView) {
            super(itemView);

            messageCountTextView = itemView.findViewById(R.id.view1);
            settingMessageView = itemView.findViewById(R.id.view2);

            messageView = itemView.findViewById(R.id.image1);
            settingView = itemView.findViewById(R.id.image2);
        }
    }
}
