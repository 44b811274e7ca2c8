/*
 * Draws MediaFile entries inside a mixed Object list and claims an item only when it is a
 * MediaFile, so other delegates handle the other types. Binding switches on mediaType: 2 shows a
 * thumbnail, and 3 shows a thumbnail under a video overlay icon. Types 4 and 5 hide the overlay
 * and show a file group with a fixed icon and the file name. Every row shows its formatted size
 * and reports its mediaType, not its position, to the click listener.
 */
package com.ixnolia.qjs.cleaner.deepclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AbsListItemAdapterDelegate;
import com.garverix.utils.ImageLoadUtils;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;

import java.util.List;

public class ResourceDelegate extends AbsListItemAdapterDelegate<MediaFile, Object,
        ResourceDelegate.ViewHolder> {

    private Context mContext;

    private OnItemClickListener mOnClickListener;

    public ResourceDelegate(Context context,OnItemClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }


    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof MediaFile;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.resource_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull MediaFile item, @NonNull ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Visibility is set in each case because holders are reused; a mediaType outside 2–5 sets
        // none and keeps whatever the previously bound item left.
        int viewType = item.mediaType;
        switch (viewType) {
            case 2:
                viewHolder.centerIcon.setVisibility(View.GONE);
                viewHolder.fileGroup.setVisibility(View.GONE);
                ImageLoadUtils.into(mContext,viewHolder.bg,item.path);
                break;
            case 3:
                viewHolder.centerIcon.setVisibility(View.VISIBLE);
                viewHolder.fileGroup.setVisibility(View.GONE);
                viewHolder.centerIcon.setImageResource(R.drawable.video_center);
                ImageLoadUtils.into(mContext,viewHolder.bg,item.path);
                break;
            case 4:
                // Audio and other files get no thumbnail load, only the icon and title inside the
                // file group.
                viewHolder.centerIcon.setVisibility(View.GONE);
                viewHolder.fileGroup.setVisibility(View.VISIBLE);
                viewHolder.fileIconIv.setImageResource(R.drawable.icon_center_audio);
                viewHolder.fileTitleView.setText(item.name);
                break;

            case 5:
                viewHolder.centerIcon.setVisibility(View.GONE);
                viewHolder.fileGroup.setVisibility(View.VISIBLE);
                viewHolder.fileIconIv.setImageResource(R.drawable.icon_center_files);
                viewHolder.fileTitleView.setText(item.name);
                break;
        }
        String convertStorage = StorageUtil.convertStorage(item.size);
        viewHolder.size.setText(convertStorage);
        // mOnClickListener is called without a null check, so the constructor must receive a
        // listener.
        viewHolder.itemView.setOnClickListener(view -> {
            mOnClickListener.onItemClick(item.mediaType);
        });
    }


    /**
     * The Group toggles the file icon and title views together, while centerIcon is the overlay
     * shown only for videos.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView bg;
        TextView size;

        ImageView centerIcon;
        TextView fileTitleView;
        ImageView fileIconIv;
        Group fileGroup;

        ViewHolder(View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.resource_bg);
            size = itemView.findViewById(R.id.resource_size);

            fileIconIv = itemView.findViewById(R.id.resource_file_icon);
            fileTitleView = itemView.findViewById(R.id.resource_file_title);
            centerIcon = itemView.findViewById(R.id.resource_center);

            fileGroup = itemView.findViewById(R.id.resource_file_group);
        }
    }


    public interface OnItemClickListener{
        void onItemClick(int rt);
    }


}
