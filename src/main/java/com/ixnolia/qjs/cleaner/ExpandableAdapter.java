/*
 * Feeds an expandable list with junk groups and the junk entries under each group, and keeps the
 * select marks of groups and entries in step. The groups come from a map keyed by integer group
 * position. Tapping a group's mark flips the group and sets every entry under it to match. Tapping
 * an entry's mark clears the group's flag, or sets it once all of the group's entries are
 * selected. After either tap the optional listener is told and the whole list is redrawn. The map
 * is held by reference, so the changes made here are visible to whoever passed it in.
 */
package com.ixnolia.qjs.cleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnolia.qjs.cleaner.clean.bean.JunkGroup;
import com.ixnolia.qjs.cleaner.clean.bean.JunkInfo;
import com.ixnolia.qjs.cleaner.clean.utils.CleanUtil;

import java.util.HashMap;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Group positions are used directly as map keys, so the keys should run from 0 to size-1; a
     * missing key gives a null group, which getGroupView cannot handle.
     */
    private HashMap<Integer, JunkGroup> mJunkGroups;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public ExpandableAdapter(Context context, HashMap<Integer, JunkGroup> junkGroups) {
        mContext = context;
        mJunkGroups = junkGroups;
    }

    @Override
    public int getGroupCount() {
        // The map size serves as the group count, which only matches the positions asked for when
        // the keys are contiguous from 0.
        return mJunkGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing group or a null entry list counts as zero children.
        if (mJunkGroups.get(groupPosition) != null && mJunkGroups.get(groupPosition).mChildren != null) {
            return mJunkGroups.get(groupPosition).mChildren.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mJunkGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mJunkGroups.get(groupPosition) != null && mJunkGroups.get(groupPosition).mChildren != null
                && mJunkGroups.get(groupPosition).mChildren.size() != 0) {
            // A childPosition past the end of the list throws IndexOutOfBoundsException.
            return mJunkGroups.get(groupPosition).mChildren.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0; hasStableIds returns false, so these ids are not
        // presented as stable.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Inflates the row once and caches its views in the tag; a recycled view reuses the cached
        // holder.
        if (convertView == null) {
            // Inflating with no parent means the layout params of the root of group_list are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_list, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // If this key is absent, junkGroup is null and the setText below throws.
        JunkGroup junkGroup = mJunkGroups.get(groupPosition);

        groupViewHolder.mPackageNameTv.setText(junkGroup.mName);
        groupViewHolder.mPackageSizeTv.setText(CleanUtil.formatShortFileSize(mContext, junkGroup.mSize));
        if (junkGroup.isSelect) {
            groupViewHolder.mSelectIv.setImageResource(R.drawable.select);
        } else {
            groupViewHolder.mSelectIv.setImageResource(R.drawable.unselect);
        }
        // The click listener is set again on every bind, so a recycled row always acts on the
        // group it now shows.
        groupViewHolder.mSelectIv.setOnClickListener(v -> {
            // Example: an unselected group with 3 entries becomes selected with all 3 entries on
            // one tap; a second tap clears all four.
            junkGroup.isSelect = !junkGroup.isSelect;
            if (junkGroup.mChildren != null && junkGroup.mChildren.size() > 0) {
                for (JunkInfo item : junkGroup.mChildren) {
                    item.isSelect = junkGroup.isSelect;
                }
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onGroupItemClick(groupPosition, junkGroup);
            }
            // Redraws every row so the group mark and all of its entry marks show the new state.
            notifyDataSetChanged();
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh row is inflated on every call.
        View view = null;
        ChildViewHolder childViewHolder = null;
        // Assumes the group and its entry list both exist; unlike getChildrenCount, nothing here
        // checks for null.
        JunkInfo junkInfo = mJunkGroups.get(groupPosition).mChildren.get(childPosition);
        // Entries that are not visible still take a position but render the item_null layout.
        if (junkInfo.mIsVisible) {
            view = LayoutInflater.from(mContext).inflate(R.layout.level1_item_list, null);
            childViewHolder = new ChildViewHolder(view);
            // Only group 0 looks up icons through the package manager, and it caches the result on
            // the entry. A package that cannot be found prints its stack trace and falls back to
            // the default icon below.
            if (groupPosition == 0 && junkInfo.appIcon == null) { //第0组图标为空时需要获取图标
                try {
                    ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(junkInfo.mPackageName, 0);
                    junkInfo.appIcon = appInfo.loadIcon(mContext.getPackageManager());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            Drawable drawable;
            if (junkInfo.appIcon != null) {
                drawable = junkInfo.appIcon;
            } else {
                // Context.getDrawable(int) requires API level 21 or higher.
                drawable = mContext.getDrawable(R.drawable.default_app_icon);
            }
            childViewHolder.mAppIcon.setImageDrawable(drawable);
            childViewHolder.mJunkTypeTv.setText(junkInfo.name);
            childViewHolder.mJunkSizeTv.setText(CleanUtil.formatShortFileSize(mContext, junkInfo.mSize));
            if (junkInfo.isSelect) {
                childViewHolder.mSelectIv.setImageResource(R.drawable.select);
            } else {
                childViewHolder.mSelectIv.setImageResource(R.drawable.unselect);
            }
            childViewHolder.mSelectIv.setOnClickListener(view1 -> {
                // Example: in a group of 3 with 2 selected, selecting the third marks the group
                // selected; deselecting any one of them marks the group unselected.
                junkInfo.isSelect = !junkInfo.isSelect;
                if (junkInfo.isSelect) {
                    boolean tempValue = true;
                    for (JunkInfo item : mJunkGroups.get(groupPosition).mChildren) {
                        if (!item.isSelect) {
                            tempValue = false;
                            break;
                        }
                    }
                    if (tempValue) {
                        mJunkGroups.get(groupPosition).isSelect = true;
                    }
                } else {
                    mJunkGroups.get(groupPosition).isSelect = false;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onChildItemClick(groupPosition, junkInfo);
                }
                // Redraws all rows so the group header shows its updated mark.
                notifyDataSetChanged();
            });
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_null, null);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the icon, type, size and select views of an entry row.
     */
    private static class ChildViewHolder {
        private ImageView mAppIcon;
        private TextView mJunkTypeTv;
        private TextView mJunkSizeTv;
        private ImageView mSelectIv;

        public ChildViewHolder(View itemView) {
            mAppIcon = itemView.findViewById(R.id.app_icon);
            mJunkTypeTv = itemView.findViewById(R.id.junk_type);
            mJunkSizeTv = itemView.findViewById(R.id.junk_size);
            mSelectIv = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * Holds the name, size and select views of a group row, cached in the row's tag.
     */
    private static class GroupViewHolder {
        private TextView mPackageNameTv;
        private TextView mPackageSizeTv;
        private ImageView mSelectIv;

        public GroupViewHolder(View view) {
            mPackageNameTv = (TextView) view.findViewById(R.id.package_name);
            mPackageSizeTv = (TextView) view.findViewById(R.id.package_size);
            mSelectIv = (ImageView) view.findViewById(R.id.iv_select);

        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Only passes the call to the base class.
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Holds a single listener; a later call replaces it, and null turns the callbacks off.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onGroupItemClick(int position, JunkGroup group);

        void onChildItemClick(int position, JunkInfo data);
    }
}
