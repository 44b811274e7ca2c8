/*
 * Draws the StorageInfo header at the top of a mixed list: the page title bar, a circular usage
 * gauge and a line showing used space out of the total. The back button runs the
 * View.OnClickListener given to the constructor, and the gauge value is derived from the two sizes
 * held in StorageInfo.
 */
package com.ixnolia.qjs.cleaner.deepclean.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AbsListItemAdapterDelegate;
import com.garverix.component.ui.view.TitleView;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.deepclean.media.StorageInfo;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;
import com.ixnolia.qjs.cleaner.view.CircleProgressView;

import java.util.List;

public class TopDelegate extends AbsListItemAdapterDelegate<StorageInfo, Object,
        TopDelegate.ViewHolder> {

    private Context mContext;

    private View.OnClickListener mOnClickListener;

    public TopDelegate(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof StorageInfo;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.storage_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(@NonNull StorageInfo item, @NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {

        TitleView title = viewHolder.titleView;
        title.setTitle(R.string.deep_clean_page_title);
        title.getBackImageView().setImageResource(R.drawable.icon_back);
        title.getTitleTextView().setTextColor(Color.WHITE);
        title.getBackImageView().setOnClickListener(mOnClickListener);
        // Usage as a percentage in float arithmetic; for example, useSize 32 GiB of totalBlocks 64
        // GiB gives 50.0. With totalBlocks 0 the division gives Infinity or NaN rather than
        // throwing.
        float progressValue = item.useSize * 100F / item.totalBlocks;
        viewHolder.progress.setProgress(progressValue, 1000L);
        viewHolder.topText1.setText(R.string.storage_name);


        // Both sizes go through the same converter and fill the two placeholders of storage_size,
        // used size first and then the total.
        String usedSize = StorageUtil.convertStorage(item.useSize);
        String allSize = StorageUtil.convertStorage(item.totalBlocks);
        viewHolder.topText2.setText(mContext.getString(R.string.storage_size, usedSize, allSize));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TitleView titleView;
        CircleProgressView progress;
        TextView topText1, topText2;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            progress = itemView.findViewById(R.id.deepCleanProgress);
            topText1 = itemView.findViewById(R.id.topText1);
            topText2 = itemView.findViewById(R.id.topText2);
        }
    }
}
