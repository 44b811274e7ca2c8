/*
 * Shows media files (images, videos, audio and other files) in a RecyclerView, optionally led by a
 * camera tile, and lets the user tick items. Whether the camera tile exists is read from
 * ConfigManage on every call, and getItemCount, getItemViewType and onBindViewHolder all shift
 * list indexes by one when it does, so the three must stay in step. The view type number picks the
 * holder and the layout. Each bind method draws the tick icon from MediaFile.isCheck, flips it on
 * a row click and hands the whole list to onTouchEventListener.onCheck. File rows also sync ticks
 * with CollectionManage through handleListener.
 */
package com.ixnolia.qjs.cleaner.deepclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.deepclean.manage.CollectionManage;
import com.ixnolia.qjs.cleaner.deepclean.manage.ConfigManage;
import com.ixnolia.qjs.cleaner.deepclean.media.MediaFile;
import com.ixnolia.qjs.cleaner.deepclean.util.MediaUtil;
import com.ixnolia.qjs.cleaner.deepclean.view.SquareImageView;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty so the adapter can be attached before setMediaFiles is called; with the camera
     * tile enabled, an empty list still gives a count of one.
     */
    private List<MediaFile> mediaFiles = new ArrayList<>();
    /**
     * Receives content taps and tick changes; the row click lambdas call it without a null check,
     * so it must be set before any row can be tapped.
     */
    private onTouchEventListener onTouchEventListener;
    private onClickCameraLister clickCameraLister;

    public DeepCleanAdapter(Context context) {
        this.context = context;
    }


    /**
     * With the camera enabled, position 0 is the camera tile (type 1) and every later position
     * maps to mediaFiles at position - 1. For example, with three files, positions 0..3 give
     * camera, file 0, file 1 and file 2. Without the camera, positions map one to one onto the
     * list.
     */
    @Override
    public int getItemViewType(int position) {
        if (ConfigManage.getInstance().isShowCamera()) {
            if (position == 0)
                return 1;
            return MediaUtil.getMediaType(mediaFiles.get(position - 1));
        } else {
            return MediaUtil.getMediaType(mediaFiles.get(position));
        }
    }


    /**
     * Maps view types to layouts: 1 camera, 2 image, 3 video, 4 audio and 5 other files; any other
     * type gets no holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_image_item, parent, false);
            return new ImageHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_video_item, parent, false);
            return new VideoHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_camera_item, parent, false);
            return new CameraHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_audio_item, parent, false);
            return new AudioHolder(view);
        } else if (viewType == 5) {
            // Files reuse the audio layout, so FilesHolder reads the same app_icon and app_name
            // views as AudioHolder.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_audio_item, parent, false);
            return new FilesHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type to choose the cast and the binder, then passes the list index,
        // which is one less than the position when the camera tile is on.
        int i1 = getItemViewType(position);
        switch (i1) {
            case 2:
                ImageHolder imageHolder = (ImageHolder) holder;
                if (ConfigManage.getInstance().isShowCamera()) {
                    bindMediaData(imageHolder, position - 1);
                } else {
                    bindMediaData(imageHolder, position);
                }
                break;
            case 3:
                VideoHolder videoHolder = (VideoHolder) holder;
                if (ConfigManage.getInstance().isShowCamera()) {
                    bindVideoData(videoHolder, position - 1);
                } else {
                    bindVideoData(videoHolder, position);
                }
                break;
            case 1:
                CameraHolder cameraHolder = (CameraHolder) holder;
                // The camera tile reports its adapter position, which is always 0 because
                // getItemViewType gives type 1 only there.
                cameraHolder.ll_camera.setOnClickListener(view -> {
                    if (clickCameraLister != null) {
                        clickCameraLister.onCameraClick(position);
                    }
                });
                break;

            case 4:
                AudioHolder audioHolder = (AudioHolder) holder;
                if (ConfigManage.getInstance().isShowCamera()) {
                    bindAudioData(audioHolder, position - 1);
                } else {
                    bindAudioData(audioHolder, position);
                }
                break;

            case 5:
                FilesHolder filesHolder = (FilesHolder) holder;
                if (ConfigManage.getInstance().isShowCamera()) {
                    bindFilesData(filesHolder, position - 1);
                } else {
                    bindFilesData(filesHolder, position);
                }
                break;
        }
    }

    /**
     * Binds an audio row with the tick icon, file name, fixed audio icon and formatted size. A row
     * click flips isCheck on the item at the index captured here and reports the full list. The
     * holder is cast to AudioHolder, so only audio holders may be passed in.
     */
    private void bindAudioData(MediaHolder holder, int position) {
        if (!mediaFiles.get(position).isCheck) {
            holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_check));
        } else {
            holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_checked));
        }

        AudioHolder audioHolder = (AudioHolder) holder;
        audioHolder.audioName.setText(mediaFiles.get(position).name);
        audioHolder.appIcon.setImageResource(R.drawable.icon_center_audio);

        String convertStorage = StorageUtil.convertStorage(mediaFiles.get(position).size);
        holder.tv_size.setText(convertStorage);
        holder.itemView.setOnClickListener(v -> {
            //此处是用来修改数据
            mediaFiles.get(position).isCheck = !mediaFiles.get(position).isCheck;
            //此处是用来修改布局
            onTouchEventListener.onCheck(position, (ArrayList<MediaFile>) mediaFiles);
        });
    }


    /**
     * Binds like bindAudioData but with the files icon, and also wires handleListener. A row click
     * flips isCheck without going through CollectionManage, while a touch on the tick icon is
     * routed through handleListener and CollectionManage.
     */
    private void bindFilesData(MediaHolder holder, int position) {
        if (!mediaFiles.get(position).isCheck) {
            holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_check));
        } else {
            holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_checked));
        }

        FilesHolder filesHolder = (FilesHolder) holder;
        filesHolder.filesName.setText(mediaFiles.get(position).name);
        filesHolder.appIcon.setImageResource(R.drawable.icon_center_files);
        handleListener(holder, position);

        String convertStorage = StorageUtil.convertStorage(mediaFiles.get(position).size);
        holder.tv_size.setText(convertStorage);
        holder.itemView.setOnClickListener(v -> {
            //此处是用来修改数据
            mediaFiles.get(position).isCheck = !mediaFiles.get(position).isCheck;
            //此处是用来修改布局
            onTouchEventListener.onCheck(position, (ArrayList<MediaFile>) mediaFiles);
        });
    }


    /**
     * Binds an image tile with the tick icon, a thumbnail that Glide loads from the file path, and
     * the size. A tile click flips isCheck and reports the list to onCheck.
     */
    private void bindMediaData(MediaHolder holder, int position) {
        if (!mediaFiles.get(position).isCheck) {
            holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_check));
        } else {
            holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_checked));
        }
        Glide.with(context).load(mediaFiles.get(position).path).into(holder.iv_content);

        String convertStorage = StorageUtil.convertStorage(mediaFiles.get(position).size);
        holder.tv_size.setText(convertStorage);
        holder.itemView.setOnClickListener(v -> {
            //此处是用来修改数据
            mediaFiles.get(position).isCheck = !mediaFiles.get(position).isCheck;
            //此处是用来修改布局
            onTouchEventListener.onCheck(position, (ArrayList<MediaFile>) mediaFiles);
        });
    }

    /**
     * Same steps as bindMediaData, with Glide given the video file's path.
     */
    private void bindVideoData(MediaHolder holder, int position) {
        if (!mediaFiles.get(position).isCheck) {
            holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_check));
        } else {
            holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_checked));
        }
        Glide.with(context).load(mediaFiles.get(position).path).into(holder.iv_content);
        String convertStorage = StorageUtil.convertStorage(mediaFiles.get(position).size);
        holder.tv_size.setText(convertStorage);
        holder.itemView.setOnClickListener(v -> {
            //此处是用来修改数据
            mediaFiles.get(position).isCheck = !mediaFiles.get(position).isCheck;
            //此处是用来修改布局
            onTouchEventListener.onCheck(position, (ArrayList<MediaFile>) mediaFiles);
        });
    }

    /**
     * Only used for file rows. A tap on iv_content reports onClick. A touch released on the tick
     * icon asks CollectionManage to add or remove the path, flips isCheck and the icon only when
     * that call returns true, and then reports onCheck in either case.
     */
    private void handleListener(MediaHolder holder, int position) {
        holder.iv_content.setOnClickListener(v -> {
            if (onTouchEventListener != null)
                onTouchEventListener.onClick(position);
        });
        holder.iv_item_check.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!mediaFiles.get(position).isCheck) {
                    if (CollectionManage.getInstance().addFilePathToCollect(mediaFiles.get(position).path)) {
                        holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_checked));
                        mediaFiles.get(position).isCheck = true;
                    }
                } else {
                    if (CollectionManage.getInstance().deletePathFromCollect(mediaFiles.get(position).path)) {
                        holder.iv_item_check.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_image_check));
                        mediaFiles.get(position).isCheck = false;
                    }
                }
                if (onTouchEventListener != null)
                    onTouchEventListener.onCheck(position, (ArrayList<MediaFile>) mediaFiles);
            }
            // Returning true consumes every touch on the tick icon, so the row click listener set
            // in bindFilesData does not also flip the item.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the camera tile when it is enabled; for example, five files give six
        // items.
        return ConfigManage.getInstance().isShowCamera() ? mediaFiles.size() + 1 : mediaFiles.size();
    }


    /**
     * Base holder with the thumbnail, tick icon and size views that every bind method uses.
     */
    class MediaHolder extends RecyclerView.ViewHolder {

        SquareImageView iv_content;
        ImageView iv_item_check;
        TextView tv_size;

        MediaHolder(@NonNull View itemView) {
            super(itemView);
            iv_content = itemView.findViewById(R.id.iv_content);
            iv_item_check = itemView.findViewById(R.id.iv_item_check);
            tv_size = itemView.findViewById(R.id.tv_size);
        }
    }

    class CameraHolder extends MediaHolder {

        /**
         * Carries the click that reports onCameraClick.
         */
        LinearLayout ll_camera;

        CameraHolder(@NonNull View itemView) {
            super(itemView);
            ll_camera = itemView.findViewById(R.id.ll_camera);
        }
    }


    class FilesHolder extends MediaHolder {

        ImageView appIcon;
        TextView filesName;

        FilesHolder(@NonNull View itemView) {

            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            filesName = itemView.findViewById(R.id.app_name);
        }
    }


    class AudioHolder extends MediaHolder {

        ImageView appIcon;
        TextView audioName;

        public AudioHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            audioName = itemView.findViewById(R.id.app_name);
        }
    }

    class VideoHolder extends MediaHolder {
        VideoHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ImageHolder extends MediaHolder {
        ImageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the given list itself, so the click handlers act on the caller's objects. Those
     * handlers cast the list to ArrayList, so callers must pass an ArrayList.
     */
    public void setMediaFiles(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
        notifyDataSetChanged();
    }

    /**
     * onClick receives content taps and onCheck receives every tick change. Both get the index
     * into mediaFiles, not the adapter position.
     */
    public interface onTouchEventListener {

        void onClick(int position);

        void onCheck(int position, ArrayList<MediaFile> mediaFiles);
    }

    public interface onClickCameraLister {
        void onCameraClick(int position);
    }


    public void setOnTouchEventListener(onTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
    }

    public void setOnClickCameraLister(onClickCameraLister clickCameraLister) {
        this.clickCameraLister = clickCameraLister;
    }
}
