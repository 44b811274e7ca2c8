/*
 * Binds each FeatureItem of groupType 2 as its own row, with a Glide-loaded image, a title and a
 * subtitle. A second image and a click handler are active only for accessible items. As in the
 * type 0 delegate, binding fills the row through the typed overload and then picks a middle or
 * bottom background. That choice depends on whether the next list item is also a type 2
 * FeatureItem, so consecutive rows read as one card.
 */
package com.garverix.component.feature.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garverix.component.feature.OnFeatureItemClick;
import com.garverix.component.feature.R;
import com.garverix.component.feature.bean.FeatureItem;
import com.garverix.utils.ConvertUtils;

import java.util.List;

public class FeatureGroupType2Delegate extends AbsListItemAdapterDelegate<FeatureItem, Object, FeatureGroupType2Delegate.ViewHolder> {

    private OnFeatureItemClick onItemClick;

    public FeatureGroupType2Delegate(OnFeatureItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // Matches single FeatureItem entries rather than a FeatureItemList, so each item of the
        // group occupies its own adapter position.
        return item instanceof FeatureItem && ((FeatureItem) item).groupType == 2;
    }

    @NonNull
    @Override
    protected FeatureGroupType2Delegate.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new FeatureGroupType2Delegate.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_item_group_type_2, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        super.onBindViewHolder(items, position, holder, payloads);
        setBackground(items, position, (FeatureGroupType2Delegate.ViewHolder) holder);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, @NonNull FeatureItem item, @NonNull FeatureGroupType2Delegate.ViewHolder holder, @NonNull List<Object> payloads) {
        // Only the exact string "1" enables the row. Null or any other value clears the listener,
        // so a recycled row stops reporting its previous item, and also hides imageView2.
        if ("1".equals(item.accessable)) {
            holder.itemView.setOnClickListener(v -> onItemClick.onClick(item));
            holder.imageView2.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setOnClickListener(null);
            holder.imageView2.setVisibility(View.INVISIBLE);
        }

        // The image is center-cropped and loaded at high priority without a fade, with source data
        // cached on disk. These options are rebuilt on every bind.
        RequestOptions myOptions = new RequestOptions().centerCrop().priority(Priority.HIGH).dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(holder.itemView.getContext()).asDrawable().apply(myOptions).load(item.imageUrl).into(holder.imageView1);
        holder.titleTextView.setText(item.title);
        // Each color string goes to ConvertUtils.toColor with its own default: 0xff333333 for the
        // title and 0xff999999 for the subtitle.
        holder.titleTextView.setTextColor(ConvertUtils.toColor(item.titleColor, 0xff333333));
        holder.subtitleTextView.setText(item.subTitle);
        holder.subtitleTextView.setTextColor(ConvertUtils.toColor(item.subTitleColor, 0xff999999));
    }

    /**
     * Unlike the type 0 version, this leaves padding untouched and changes only the drawable. The
     * last row of a run, or of the list, gets the bottom background.
     */
    protected void setBackground(List<Object> items, int position, FeatureGroupType2Delegate.ViewHolder holder) {
        boolean last = true;
        if (items.size() > position + 1) {
            Object object = items.get(position + 1);
            if (object instanceof FeatureItem && ((FeatureItem) object).groupType == 2) {
                holder.itemView.setBackgroundResource(R.drawable.feature_bg_group_middle);
                last = false;
            }
        }
        if (last) {
            holder.itemView.setBackgroundResource(R.drawable.feature_bg_group_bottom);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView1;
        protected ImageView imageView2;
        protected TextView titleTextView;
        protected TextView subtitleTextView;

        protected ViewHolder(View view) {
            super(view);
            imageView1 = view.findViewById(R.id.image1);
            imageView2 = view.findViewById(R.id.image2);
            titleTextView = view.findViewById(R.id.text1);
            subtitleTextView = view.findViewById(R.id.text2);
        }

    }
}
