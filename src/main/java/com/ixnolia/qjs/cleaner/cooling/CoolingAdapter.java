/*
 * Shows each AppInfo in the given list as a RecyclerView row inflated from cooling_app_items, with
 * its icon and name. onCreateViewHolder inflates a row and wraps it in a ViewHolder that looks up
 * the two views once. onBindViewHolder then fills those views from the list entry at that
 * position.
 */
package com.ixnolia.qjs.cleaner.cooling;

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

public class CoolingAdapter extends RecyclerView.Adapter<CoolingAdapter.ViewHolder> {
  private LayoutInflater inflater;

  /**
   * Holds the caller's list reference, not a copy, so item count and binding follow later changes
   * to that list; the adapter must be notified of them.
   */
  private List<AppInfo> mListAppInfo;

  public CoolingAdapter(Context context, List<AppInfo> list) {
    inflater = LayoutInflater.from(context);
    mListAppInfo = list;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches rows itself; parent is still passed so
    // the row gets layout params.
    View view = inflater.inflate(R.layout.cooling_app_items, parent, false);
    ViewHolder holder = new ViewHolder(view);
    return holder;
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    // Position indexes straight into the list, so it must be below getItemCount.
    final AppInfo mAppInfo = mListAppInfo.get(position);

    holder.appIcon.setImageDrawable(mAppInfo.appIcon);

    holder.appName.setText(mAppInfo.appName);
  }

  @Override public int getItemCount() {
    return mListAppInfo.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    ImageView appIcon;
    TextView appName;

    ViewHolder(View view) {
      super(view);

      // Lookups run once per holder, so rebinding a recycled row skips findViewById.
      appIcon = view.findViewById(R.id.app_icon);
      appName = view.findViewById(R.id.app_name);
    }
  }
}
