/*
 * Spaces a RecyclerView grid of items assumed to be 80dp wide, so each column shares the screen
 * width that is left over. The leftover is split per column. Outer columns get a fixed edge
 * padding plus the rest of their share on the inner side, and middle columns split their share
 * evenly.
 */
package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garverix.utils.ConvertUtils;
import com.garverix.utils.DeviceUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceCount;
    private Context mContext;
    private int spacePadding;

    public SpaceItemDecoration(Context context, int spaceCount, int spacePadding) {
        this.mContext = context;
        this.spaceCount = spaceCount;
        this.spacePadding = spacePadding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemWidth = ConvertUtils.dp2px(80, mContext);
        // E.g. a 1080px screen at 3x density with 4 columns: items take 960px, leaving 120 and
        // itemSpace 30; a 5dp padding gives the first column 15 left and 15 right.
        int restSpace = DeviceUtils.getScreenWidth(mContext) - (itemWidth * spaceCount);
        int itemSpace = restSpace / spaceCount;
        int lastChildPos = parent.getChildLayoutPosition(view) % spaceCount;
        outRect.top = 0;
        outRect.bottom = 0;
        if (lastChildPos == 0) {//第一项item，居左
            outRect.left = ConvertUtils.dp2px(spacePadding, mContext);
            outRect.right = itemSpace - outRect.left;
        } else if (lastChildPos == spaceCount - 1) {//最后一项item，居右
            outRect.right = ConvertUtils.dp2px(spacePadding, mContext);
            outRect.left = itemSpace - outRect.right;
        } else {//中间item，不居左不居右
            outRect.left = itemSpace / 2;
            outRect.right = outRect.left;
        }
    }
}
