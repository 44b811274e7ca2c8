/*
 * Shows three tappable feature entries, each an image, a title and a clickable area, inflated from
 * one layout into this view. updateFunctionInfo binds the first three list items to the three
 * slots. It wires each slot's click to report its index and item to whichever listener is set when
 * the click happens.
 */
package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garverix.utils.ImageLoadUtils;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.FeatureItemsBean;

import java.util.List;

public class ThreeFunctionView extends ConstraintLayout {

    private Context mContext;
    private ImageView[] imageViews;
    private TextView[] textViews;
    private View[] views;
    private OnItemClickListener onItemClickListener;

    public ThreeFunctionView(@NonNull Context context) {
        this(context, null);
    }

    public ThreeFunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.three_function_layout, this);
        // All three arrays use the same index 0 to 2 for one entry, matching view1, image1 and
        // title1 and so on.
        views = new View[3];
        imageViews = new ImageView[3];
        textViews = new TextView[3];
        views[0] = view.findViewById(R.id.view1);
        views[1] = view.findViewById(R.id.view2);
        views[2] = view.findViewById(R.id.view3);
        imageViews[0] = view.findViewById(R.id.image1);
        imageViews[1] = view.findViewById(R.id.image2);
        imageViews[2] = view.findViewById(R.id.image3);
        textViews[0] = view.findViewById(R.id.title1);
        textViews[1] = view.findViewById(R.id.title2);
        textViews[2] = view.findViewById(R.id.title3);
    }

    public void updateFunctionInfo(List<FeatureItemsBean> netList) {
        if (netList == null)
            return;
        // Exactly three slots are filled, so the list must hold at least three items. A shorter
        // list makes get throw after the earlier slots are already bound, and extra items are
        // ignored.
        for (int i = 0; i < 3; i++) {
            FeatureItemsBean itemsBean = netList.get(i);
            ImageLoadUtils.into(mContext, imageViews[i], itemsBean.imageUrl);
            textViews[i].setText(itemsBean.title);
            // Copied into an effectively final local so the lambda can capture this slot's
            // position.
            int index = i;
            views[i].setOnClickListener(v -> {
                // The listener field is read at click time, so it can be set before or after
                // binding; with no listener set, clicks do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index, itemsBean);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, FeatureItemsBean fitBean);
    }
}
