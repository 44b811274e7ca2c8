/*
 * Shows a list of apps in a RecyclerView, each row with its icon, name and a selected or
 * unselected marker. Tapping a row flips `isSelect` on that same `AppInfo` object, so the caller's
 * list carries the selection. The adapter then redraws every row and passes the whole list to the
 * optional listener.
 */
package com.ixnolia.qjs.cleaner.power

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnolia.qjs.cleaner.R
import com.ixnolia.qjs.cleaner.bean.AppInfo

class SavingAdapter(
    context: Context,
    private var mListAppInfo: List<AppInfo>,
    private var onItemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<SavingAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(mListAppInfo: List<AppInfo>)
    }

    private val inflater: LayoutInflater
    private val mSelectAppInfo: List<AppInfo> = mListAppInfo

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.speed_app_items, parent, false)
        return ViewHolder(view)
    }

    /**
     * The click handler is set again on every bind and captures the `AppInfo` for this position,
     * so a recycled row always toggles the app it currently shows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val appInfo = mListAppInfo[position]
        holder.appIcon.setImageDrawable(appInfo.appIcon)
        holder.appName.text = appInfo.appName
        if (appInfo.isSelect) {
            holder.selectImage.setImageResource(R.drawable.select)
        } else {
            holder.selectImage.setImageResource(R.drawable.unselect)
        }
        holder.itemView.setOnClickListener {
            appInfo.isSelect = !appInfo.isSelect
            // Rebinding all rows makes `onBindViewHolder` choose the new marker drawable for the
            // tapped row.
            notifyDataSetChanged()
            if (onItemClickListener != null) {
                // The listener gets the full list rather than the tapped item, so it must read
                // each `isSelect` to learn the current selection.
                onItemClickListener!!.onItemClick(mListAppInfo)
            }
        }
    }

    override fun getItemCount(): Int {
        return mListAppInfo.size
    }

    /**
     * Each inflated row looks up its three views once here, and later binds reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var appIcon: ImageView
        var appName: TextView
        var selectImage: ImageView

        init {
            appIcon = itemView.findViewById(R.id.app_icon)
            appName = itemView.findViewById(R.id.app_name)
            selectImage = itemView.findViewById(R.id.selectImage)
        }
    }
}
