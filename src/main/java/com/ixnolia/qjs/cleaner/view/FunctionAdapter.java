/*
 * Shows a list of FeatureItemsBean entries as tiles, each with a title and an icon loaded from the
 * item's imageUrl through ImageLoadUtils. A tap on a tile's group view is passed to an optional
 * listener together with the item and its position. The list is kept as passed in, and its size is
 * the item count.
 */
package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.garverix.utils.ImageLoadUtils;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.FeatureItemsBean;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ViewHolder> {

  private List<FeatureItemsBean> mFunctionItems;
  private Context mContext;
  private OnItemClickListener mOnItemClickListener;

  public FunctionAdapter(Context context, List<FeatureItemsBean> items, OnItemClickListener clickListener) {
    this.mContext = context;
    this.mFunctionItems = items;
    this.mOnItemClickListener = clickListener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // With attachToRoot set to false, the RecyclerView attaches the row itself while the parent's
    // layout params still apply.
    View view = LayoutInflater.from(mContext).inflate(R.layout.function_item_layout, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    FeatureItemsBean item = mFunctionItems.get(position);
    holder.titleView.setText(item.title);
    ImageLoadUtils.into(holder.iconImageView.getContext(), holder.iconImageView, item.imageUrl);
    // The lambda captures the position and item from this bind, so the listener receives those
    // values.
    holder.functionGroup.setOnClickListener(v -> {
      // With no listener, taps are simply ignored.
      if (null != mOnItemClickListener) {
        mOnItemClickListener.onItemClick(position, item);
      }
    });
  }

  @Override
  public int getItemCount() {
    return mFunctionItems.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    private SVGAImageView iconImageView;
    private TextView titleView;
    private View functionGroup;

    /**
     * Child views are looked up once per holder, so binding only sets data on them.
     */
    ViewHolder(View itemView) {
      super(itemView);

      iconImageView = itemView.findViewById(R.id.function_icon);
      titleView = itemView.findViewById(R.id.function_title);
      functionGroup = itemView.findViewById(R.id.function_group);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int index, FeatureItemsBean item);
  }
}
