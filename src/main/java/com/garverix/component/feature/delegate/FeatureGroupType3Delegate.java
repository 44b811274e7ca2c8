/*
 * Shows a FeatureItemList of featureGroupType 3 as an auto-turning image banner. The outer row
 * holds a Banner whose pages come from the nested BannerAdapter, one page per FeatureItem. Each
 * outer holder creates its adapter on first bind. After that it swaps the new list and click
 * callback into that same adapter and refreshes it. Each page loads its image into an
 * SVGAImageView, starts the animation whenever the page is attached, and forwards taps to the
 * shared OnFeatureItemClick.
 */
package com.garverix.component.feature.delegate;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.garverix.component.feature.OnFeatureItemClick;
import com.garverix.component.feature.R;
import com.garverix.component.feature.bean.FeatureItem;
import com.garverix.component.feature.bean.FeatureItemList;
import com.garverix.utils.ImageLoadUtils;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.List;

public class FeatureGroupType3Delegate extends AbsListItemAdapterDelegate<FeatureItemList, Object, FeatureGroupType3Delegate.ViewHolder> {

    private OnFeatureItemClick itemClick;

    public FeatureGroupType3Delegate(OnFeatureItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof FeatureItemList && ((FeatureItemList) item).featureGroupType == 3;
    }

    @NonNull
    @Override
    protected FeatureGroupType3Delegate.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new FeatureGroupType3Delegate.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_item_group_type_3, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, @NonNull FeatureItemList item, @NonNull ViewHolder holder, @NonNull List<Object> payloads) {
        // A recycled outer holder already owns a BannerAdapter, so it is reused with the new list
        // and callback instead of being replaced. notifyDataSetChanged is needed because the whole
        // list changes.
        BannerAdapter adapter = (BannerAdapter) holder.pagerView.getAdapter();
        if (adapter == null) {
            adapter = new BannerAdapter(item.list, itemClick);
            holder.pagerView.setAdapter(adapter);
        } else {
            adapter.setList(item.list);
            adapter.setItemClick(itemClick);
            adapter.notifyDataSetChanged();
        }
    }

    protected static class ImageViewHolder extends RecyclerView.ViewHolder {
        SVGAImageView imageView;

        ImageViewHolder(View view) {
            super(view);
            // Expects the banner page layout's root to be a ViewGroup whose first child is the
            // SVGAImageView. Any other layout fails with a ClassCastException here.
            imageView = (SVGAImageView)((ViewGroup) view).getChildAt(0);
        }
    }

    static class BannerAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        private List<FeatureItem> list;
        private OnFeatureItemClick itemClick;

        BannerAdapter(List<FeatureItem> list, OnFeatureItemClick itemClick) {
            this.list = list;
            this.itemClick = itemClick;
        }

        void setList(List<FeatureItem> list) {
            this.list = list;
        }

        void setItemClick(OnFeatureItemClick itemClick) {
            this.itemClick = itemClick;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_item_group_type_3_banner, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            FeatureItem item = list.get(position);
            // The listener captures this page's item. With a null callback, no listener is set
            // here.
            if (itemClick != null) {
                holder.itemView.setOnClickListener(v -> itemClick.onClick(item));
            }
            ImageLoadUtils.into(holder.imageView.getContext(), holder.imageView, item.imageUrl);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero pages rather than an exception, so a FeatureItemList without
            // a list shows an empty banner.
            return list == null ? 0 : list.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ImageViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // The animation starts on every attach, without the drawable-type check that the type
            // 0 delegate makes.
            holder.imageView.startAnimation();
        }
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected Banner pagerView;

        protected ViewHolder(View view) {
            super(view);
            pagerView = view.findViewById(R.id.view);
            // Auto-play is configured once per holder, turning pages every 3000 ms, so later binds
            // change only the data.
            pagerView.setAutoPlay(true);
            pagerView.setAutoTurningTime(3000L);

            // The indicator draws dark gray dots, with white marking the selected page.
            IndicatorView indicator = new IndicatorView(view.getContext())
                    .setIndicatorColor(Color.DKGRAY)
                    .setIndicatorSelectorColor(Color.WHITE);
            pagerView.setIndicator(indicator);
        }
    }

}
