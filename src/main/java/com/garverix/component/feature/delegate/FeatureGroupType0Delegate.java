/*
 * Binds a FeatureItemList of featureGroupType 0 into a fixed row of four slots. Each slot has an
 * SVGA-capable image, a title and an optional tip badge, and forwards taps to the shared
 * OnFeatureItemClick. The position-based onBindViewHolder fills the slots through the typed
 * overload, then picks the row's background and padding by looking at the next list item. The
 * holder caches slot views in parallel four-element arrays indexed by slot, and on attach it
 * restarts the slots that show an SVGA drawable.
 */
package com.garverix.component.feature.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.garverix.component.feature.OnFeatureItemClick;
import com.garverix.component.feature.R;
import com.garverix.component.feature.bean.FeatureItem;
import com.garverix.component.feature.bean.FeatureItemList;
import com.garverix.utils.ConvertUtils;
import com.garverix.utils.ImageLoadUtils;

import java.util.List;

public class FeatureGroupType0Delegate extends AbsListItemAdapterDelegate<FeatureItemList, Object, FeatureGroupType0Delegate.ViewHolder> {

    private OnFeatureItemClick itemClick;

    public FeatureGroupType0Delegate(OnFeatureItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // Only lists with featureGroupType 0 match; lists with other featureGroupType values are
        // left to other delegates.
        return item instanceof FeatureItemList && ((FeatureItemList) item).featureGroupType == 0;
    }

    @NonNull
    @Override
    protected FeatureGroupType0Delegate.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new FeatureGroupType0Delegate.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_item_group_type_0, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Slots are filled first, then the background. setBackground needs the position, which the
        // typed overload does not receive.
        super.onBindViewHolder(items, position, holder, payloads);
        setBackground(items, position, (FeatureGroupType0Delegate.ViewHolder) holder);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, @NonNull FeatureItemList item, @NonNull FeatureGroupType0Delegate.ViewHolder holder, @NonNull List<Object> payloads) {
        // Always walks all four slots. A shorter or null list leaves the remaining slots blank,
        // and entries past index 3 are not shown. For example, a list of two fills slots 0 and 1
        // and blanks slots 2 and 3.
        for (int i = 0; i < 4; i++) {
            setItem(holder, item.list != null && item.list.size() > i ? item.list.get(i) : null, i);
        }
    }

    /**
     * Consecutive type 0 rows form one card. A row followed by another type 0 list gets the middle
     * background and no bottom padding. Anything else, including the end of the list, gets the
     * bottom background with extra spacing.
     */
    protected void setBackground(List<Object> items, int position, FeatureGroupType0Delegate.ViewHolder holder) {
        boolean last = true;
        if (items.size() > position + 1) {
            Object object = items.get(position + 1);
            if (object instanceof FeatureItemList && ((FeatureItemList) object).featureGroupType == 0) {
                holder.itemView.setBackgroundResource(R.drawable.feature_bg_group_middle);
                // Top padding is rebuilt from baseTopPadding rather than from the current padding,
                // so repeated binds of a recycled holder do not keep adding the extra 10dp.
                holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.baseTopPadding, holder.itemView.getPaddingRight(), 0);
                last = false;
            }
        }
        if (last) {
            holder.itemView.setBackgroundResource(R.drawable.feature_bg_group_bottom);
            // On the last row the top padding grows by 10dp and the bottom becomes 24dp. If dp2px
            // scales by a density of 2 and baseTopPadding is 8px, that gives 28px top and 48px
            // bottom.
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.baseTopPadding + ConvertUtils.dp2px(10f, holder.itemView.getContext())
                    , holder.itemView.getPaddingRight(), ConvertUtils.dp2px(24f, holder.itemView.getContext()));

        }

    }

    protected void setItem(ViewHolder holder, FeatureItem item, int position) {
        if (position > 3) {
            return;
        }
        // Empty slots hide their parts with INVISIBLE rather than GONE, so the four slots keep
        // their positions. They also drop the click listener, so a recycled slot cannot report a
        // previous item.
        if (item == null) {
            holder.views[position].setOnClickListener(null);
            holder.imageViews[position].setVisibility(View.INVISIBLE);
            holder.titleTextViews[position].setVisibility(View.INVISIBLE);
            holder.tipTextViews[position].setVisibility(View.INVISIBLE);
        } else {
            // The slot container is made visible and given a listener that captures this slot's
            // item.
            holder.views[position].setVisibility(View.VISIBLE);
            holder.views[position].setOnClickListener(v -> itemClick.onClick(item));
            holder.imageViews[position].setVisibility(View.VISIBLE);
            ImageLoadUtils.into(holder.imageViews[position].getContext(), holder.imageViews[position], item.imageUrl);
            holder.titleTextViews[position].setVisibility(View.VISIBLE);
            holder.titleTextViews[position].setText(item.title);
            holder.titleTextViews[position].setTextColor(ConvertUtils.toColor(item.titleColor, 0xff666666));
            if (!TextUtils.isEmpty(item.tip)) {
                holder.tipTextViews[position].setVisibility(View.VISIBLE);
                holder.tipTextViews[position].setText(item.tip);
                if (!TextUtils.isEmpty(item.tipColor)) {
                    // The tip color is always set, falling back to white, so a recycled badge
                    // never keeps a previous item's color.
                    holder.tipTextViews[position].setTextColor(ConvertUtils.toColor(item.tipColor, 0xffffffff));
                } else {
                    holder.tipTextViews[position].setTextColor(0xffffffff);
                }
                // A tipType of 0 selects the red badge background; every other value selects the
                // yellow one.
                if (item.tipType == 0) {
                    holder.tipTextViews[position].setBackgroundResource(R.drawable.feature_bg_pop_red);
                } else {
                    holder.tipTextViews[position].setBackgroundResource(R.drawable.feature_bg_pop_yellow);
                }
            } else {
                holder.tipTextViews[position].setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    protected void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only image views whose current drawable is an SVGADrawable are restarted; other images
        // are left as they are.
        for (SVGAImageView imageView : ((ViewHolder) holder).imageViews) {
            if (imageView.getDrawable() instanceof SVGADrawable) {
                imageView.startAnimation();
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View[] views = new View[4];
        protected SVGAImageView[] imageViews = new SVGAImageView[4];
        protected TextView[] titleTextViews = new TextView[4];
        protected TextView[] tipTextViews = new TextView[4];
        protected int baseTopPadding;

        protected ViewHolder(View view) {
            super(view);
            // The layout's own top padding is captured once here, before any bind changes it, and
            // serves as the base for setBackground.
            baseTopPadding = view.getPaddingTop();
            views[0] = view.findViewById(R.id.view5);
            views[1] = view.findViewById(R.id.view6);
            views[2] = view.findViewById(R.id.view7);
            views[3] = view.findViewById(R.id.view8);
            imageViews[0] = view.findViewById(R.id.image1);
            imageViews[1] = view.findViewById(R.id.image2);
            imageViews[2] = view.findViewById(R.id.image3);
            imageViews[3] = view.findViewById(R.id.image4);
            titleTextViews[0] = view.findViewById(R.id.text1);
            titleTextViews[1] = view.findViewById(R.id.text3);
            titleTextViews[2] = view.findViewById(R.id.text5);
            titleTextViews[3] = view.findViewById(R.id.text7);
            tipTextViews[0] = view.findViewById(R.id.text2);
            tipTextViews[1] = view.findViewById(R.id.text4);
            tipTextViews[2] = view.findViewById(R.id.text6);
            tipTextViews[3] = view.findViewById(R.id.text8);
        }
    }
}
