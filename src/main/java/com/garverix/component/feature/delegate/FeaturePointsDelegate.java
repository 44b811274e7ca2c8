/*
 * Renders a FeatureItemList whose featureGroupType is -2 as a row of up to three fixed slots. On
 * each bind, slot i shows list entry i: its title, tip and rolling content text, each with a color
 * converted from the item's own field. Slots past the end of the list are hidden. Each slot
 * container then gets a click listener that forwards the matching FeatureItem to the
 * OnFeatureItemClick given to the constructor. The ViewHolder keeps four parallel arrays of three
 * views indexed by slot, and every access is null-checked so a layout lacking some of those ids
 * still binds.
 */
package com.garverix.component.feature.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garverix.component.feature.OnFeatureItemClick;
import com.garverix.component.feature.R;
import com.garverix.component.feature.bean.FeatureItem;
import com.garverix.component.feature.bean.FeatureItemList;
import com.garverix.component.feature.view.CustomRollingTextView;
import com.garverix.utils.ConvertUtils;
import com.yy.mobile.rollingtextview.RollingTextView;

import java.util.List;

public class FeaturePointsDelegate extends AbsListItemAdapterDelegate<FeatureItemList, Object, FeaturePointsDelegate.ViewHolder> {
    private OnFeatureItemClick itemClick;

    public FeaturePointsDelegate(OnFeatureItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // A FeatureItemList with any other group type is not claimed here.
        return (item instanceof FeatureItemList) && ((FeatureItemList) item).featureGroupType == -2;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feature_item_points, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, @NonNull FeatureItemList item, @NonNull ViewHolder holder, @NonNull List<Object> payloads) {
        final List<FeatureItem> featureItems = item.list;
        // A null list counts as size 0, so all three slots are hidden and no click is forwarded.
        final int size = item.list == null ? 0 : item.list.size();

        // The bound of 3 matches the holder's array length, so list entries past index 2 are never
        // displayed. With five entries, slots 0 to 2 show entries 0 to 2, and entries 3 and 4 are
        // not shown.
        for (int i = 0; i < 3; ++i) {
            // For a list of one entry, slots 1 and 2 take this branch and are hidden. Each of
            // their views is set to GONE so that a recycled holder does not keep content from an
            // earlier bind.
            if (i >= size) {
                // hide
                if (holder.views[i] != null) {
                    holder.views[i].setVisibility(View.GONE);
                }
                if (holder.titleTextViews[i] != null) {
                    holder.titleTextViews[i].setVisibility(View.GONE);
                }
                if (holder.contentTextViews[i] != null) {
                    holder.contentTextViews[i].setVisibility(View.GONE);
                }
                if (holder.tipTextViews[i] != null) {
                    holder.tipTextViews[i].setVisibility(View.GONE);
                }
                continue;
            }

            final FeatureItem featureItem = featureItems.get(i);
            if (holder.views[i] != null) {
                holder.views[i].setVisibility(View.VISIBLE);
            }
            if (holder.titleTextViews[i] != null) {
                holder.titleTextViews[i].setVisibility(View.VISIBLE);
                holder.titleTextViews[i].setText(featureItem.title);
                // Each text color is taken from the item's color field through
                // ConvertUtils.toColor, with a fixed ARGB value passed per field: 0xff999999 for
                // the title, 0xff793d00 for the tip and 0xff333333 for the content.
                holder.titleTextViews[i].setTextColor(ConvertUtils.toColor(featureItem.titleColor, 0xff999999));
            }
            if (holder.tipTextViews[i] != null) {
                // The visibility set here is immediately replaced by the branch below: a null or
                // empty tip hides the tip view, and any other tip shows it with its text and
                // color.
                holder.tipTextViews[i].setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(featureItem.tip)) {
                    // tip text hidden
                    holder.tipTextViews[i].setVisibility(View.GONE);
                } else {
                    holder.tipTextViews[i].setVisibility(View.VISIBLE);
                    holder.tipTextViews[i].setText(featureItem.tip);
                    holder.tipTextViews[i].setTextColor(ConvertUtils.toColor(featureItem.tipColor, 0xff793d00));
                }
            }
            if (holder.contentTextViews[i] != null) {
                holder.contentTextViews[i].setVisibility(View.VISIBLE);
                holder.contentTextViews[i].setText(featureItem.subTitle);
                holder.contentTextViews[i].setTextColor(ConvertUtils.toColor(featureItem.subTitleColor, 0xff333333));
            }
        }

        // 绑定点击事件
        for (int i = 0; i < holder.views.length; ++i) {
            // The loop index and size are copied into final locals so the lambda captures this
            // bind's values.
            final int position = i;
            final int listSize = size;
            if (holder.views[i] != null) {
                // The listener is replaced on every bind because it captures the currently bound
                // item. A recycled holder therefore forwards the new item, not the old one.
                holder.views[i].setOnClickListener(view -> {
                    // Hidden slots still receive a listener, so this check makes a tap on a slot
                    // at or beyond the list size do nothing.
                    if (position < listSize) {
                        itemClick.onClick(item.list.get(position));
                    }
                });
            }
        }
    }

    /**
     * Index i means the same slot in every array. For example, slot 0 uses view1 as its container,
     * text5 for the title, text1 for the content and text4 for the tip.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected View[] views;
        protected TextView[] titleTextViews;
        protected RollingTextView[] contentTextViews;
        protected CustomRollingTextView[] tipTextViews;

        protected ViewHolder(@NonNull View itemView) {
            super(itemView);
            views = new View[3];
            titleTextViews = new TextView[3];
            contentTextViews = new RollingTextView[3];
            tipTextViews = new CustomRollingTextView[3];

            views[0] = itemView.findViewById(R.id.view1);
            views[1] = itemView.findViewById(R.id.view2);
            views[2] = itemView.findViewById(R.id.view3);

            titleTextViews[0] = itemView.findViewById(R.id.text5);
            titleTextViews[1] = itemView.findViewById(R.id.text7);
            titleTextViews[2] = itemView.findViewById(R.id.text9);

            contentTextViews[0] = itemView.findViewById(R.id.text1);
            contentTextViews[1] = itemView.findViewById(R.id.text2);
            contentTextViews[2] = itemView.findViewById(R.id.text3);

            tipTextViews[0] = itemView.findViewById(R.id.text4);
            tipTextViews[1] = itemView.findViewById(R.id.text6);
            tipTextViews[2] = itemView.findViewById(R.id.text8);
        }
    }
}
