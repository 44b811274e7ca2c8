/*
 * Draws LocalResourceTitle headers in a mixed list, each with a category icon, a count caption and
 * the category's total size. The mediaType values 2 to 5 pick the image, video, audio or file icon
 * and the matching string resource, into which item.num is formatted. Tapping a header reports its
 * mediaType to the listener given at construction.
 */
package com.ixnolia.qjs.cleaner.deepclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AbsListItemAdapterDelegate;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.deepclean.media.LocalResourceTitle;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;

import java.util.List;

public class TitleDelegate extends AbsListItemAdapterDelegate<LocalResourceTitle, Object,
        TitleDelegate.ViewHolder> {

    private Context mContext;

    private OnItemClickListener mOnClickListener;

    public TitleDelegate(Context context, OnItemClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        // Claims an item only when it is a LocalResourceTitle and leaves the other types to other
        // delegates.
        return item instanceof LocalResourceTitle;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.resource_title_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull LocalResourceTitle item, @NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {

        // For a mediaType outside 2–5, the icon and title are left from the holder's previous use,
        // while the total size and the click are always rebound.
        int viewType = item.mediaType;
        switch (viewType) {
            case 2:
                viewHolder.iconResource.setImageResource(R.drawable.icon_image);
                viewHolder.titleView.setText(mContext.getString(R.string.image_num_tips, item.num));
                break;
            case 3:
                viewHolder.iconResource.setImageResource(R.drawable.icon_video);
                viewHolder.titleView.setText(mContext.getString(R.string.video_num_tips, item.num));
                break;
            case 4:
                viewHolder.iconResource.setImageResource(R.drawable.icon_audio);
                viewHolder.titleView.setText(mContext.getString(R.string.audio_num_tips, item.num));
                break;

            case 5:
                viewHolder.iconResource.setImageResource(R.drawable.icon_file);
                viewHolder.titleView.setText(mContext.getString(R.string.files_num_tips, item.num));
                break;
        }

        // allSize is the category total and goes through the same converter as single file sizes.
        String convertStorage = StorageUtil.convertStorage(item.allSize);
        viewHolder.allSize.setText(convertStorage);
        viewHolder.itemView.setOnClickListener(view -> {
            mOnClickListener.onItemClick(item.mediaType);
        });
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconResource;
        TextView titleView;
        TextView allSize;

        ViewHolder(View itemView) {
            super(itemView);
            iconResource = itemView.findViewById(R.id.icon_resource);
            titleView = itemView.findViewById(R.id.title);
            allSize = itemView.findViewById(R.id.resource_all_size);
        }
    }


    /**
     * Receives the category's mediaType, not the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(int rt);
    }
}
