/*
 * Lists AppInfo rows with icon, name and a select marker, and toggles isSelect in place when a row
 * is tapped. It keeps the caller's list itself rather than a copy, so toggles are visible to
 * whoever owns that list. After each toggle it refreshes every row and passes the whole list to
 * OnItemClickListener, which lets the owner work out selection state.
 */
package com.ixnolia.qjs.cleaner.speed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.AppInfo;

import java.util.List;

public class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.ViewHolder> {
    private List<AppInfo> mListAppInfo;
    private List<AppInfo> mSelectAppInfo;
    private OnItemClickListener onItemClickListener;

    private LayoutInflater inflater;

    public SpeedAdapter(Context context, List<AppInfo> datas, OnItemClickListener onItemClickListener) {
        inflater = LayoutInflater.from(context);
        this.mListAppInfo = datas;
        this.mSelectAppInfo = datas;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public SpeedAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.speed_app_items, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SpeedAdapter.ViewHolder viewHolder, final int position) {
        // Positions index straight into the shared list, whose size is also the item count.
        final AppInfo info = mListAppInfo.get(position);
        viewHolder.appIcon.setImageDrawable(info.appIcon);
        viewHolder.appName.setText(info.appName);
        if (info.isSelect) {
            viewHolder.selectImage.setImageResource(R.drawable.select);
        } else {
            viewHolder.selectImage.setImageResource(R.drawable.unselect);
        }

        // Each bind replaces the row's click listener with one tied to the AppInfo now shown at
        // that position.
        viewHolder.itemView.setOnClickListener((v) -> {
            info.isSelect = info.isSelect ? false : true;
            // A full refresh redraws every row's marker, not just the tapped one.
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mListAppInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListAppInfo.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;
        ImageView selectImage;

        ViewHolder(View v) {
            super(v);
            appIcon = v.findViewById(R.id.app_icon);
            appName = v.findViewById(R.id.app_name);
            selectImage = v.findViewById(R.id.selectImage);
        }
    }

    /**
     * Receives the full list after each toggle, not just the tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(List<AppInfo> lists);
    }
}
