/*
 * Backs a RecyclerView of apps ordered from largest to smallest package size, where tapping a row
 * toggles its selection. The constructor sorts the given list in place, so the caller's list is
 * reordered too, while setListAppInfo swaps in a list without sorting. Selected apps are kept in a
 * map keyed by package name, and every tap passes that same map object to the listener.
 */
package com.ixnolia.qjs.cleaner.soft;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.AppInfo;
import com.ixnolia.qjs.cleaner.soft.utils.StorageUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftwareAdapter extends RecyclerView.Adapter<SoftwareAdapter.ViewHolder> {

    private List<AppInfo> mListAppInfo;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds the rows toggled on, keyed by package name. The listener receives this instance
     * itself, so later changes show through the caller's reference too.
     */
    private Map<String, AppInfo> nowCheckInfos = new HashMap<>();

    public interface OnItemClickListener {
        void onItemClick(Map<String, AppInfo> nowCheckInfos);
    }

    SoftwareAdapter(Context context, List<AppInfo> listAppInfo, OnItemClickListener onItemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.mListAppInfo = listAppInfo;
        this.onItemClickListener = onItemClickListener;
        // Negating Long.compare gives descending order: sizes 10, 50 and 30 end up as 50, 30, 10.
        Collections.sort(listAppInfo, (appInfo, t1) -> -(Long.compare(appInfo.pkgSize, t1.pkgSize)));
    }

    public void setListAppInfo(List<AppInfo> listAppInfo) {
        this.mListAppInfo = listAppInfo;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.software_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AppInfo appInfo = mListAppInfo.get(position);
        holder.appIcon.setImageDrawable(appInfo.appIcon);
        holder.appName.setText(appInfo.appName);
        if(appInfo.inRom)
            holder.size.setText(StorageUtil.convertStorage(appInfo.pkgSize));
        else
            holder.size.setText(StorageUtil.convertStorage(appInfo.pkgSize));
        if (appInfo.isSelect){
            holder.selectImage.setImageResource(R.drawable.select);
        } else {
            holder.selectImage.setImageResource(R.drawable.unselect);
        }

        holder.itemView.setOnClickListener(view -> {
            // The tapped item is found by package name rather than position, and only the first
            // match is flipped. notifyDataSetChanged then redraws every row's checkmark.
            for(AppInfo item : mListAppInfo){
                if(appInfo.packName.equals(item.packName)){
                    item.isSelect = !item.isSelect;
                    setCheckInfo(item);
                    break;
                }
            }

            notifyDataSetChanged();

            if(onItemClickListener != null){
                onItemClickListener.onItemClick(nowCheckInfos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListAppInfo.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName, size;
        ImageView selectImage;

        ViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
            size = itemView.findViewById(R.id.app_size);
            selectImage = itemView.findViewById(R.id.selectImage);
        }
    }

    private void setCheckInfo(AppInfo virusInfo){
        // Toggles membership in step with isSelect: an absent package is added and a present one
        // removed, so two taps on the same row leave the map as it was.
        if(nowCheckInfos.get(virusInfo.packName) == null){
            nowCheckInfos.put(virusInfo.packName, virusInfo);
        }else{
            nowCheckInfos.remove(virusInfo.packName);
        }
    }
}
