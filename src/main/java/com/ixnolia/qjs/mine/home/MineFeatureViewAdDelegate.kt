/*
 * Renders AdInfo items of type 1 as view ads that fill the list's inner width at a 16:9 ratio. The
 * first holder created measures the screen and parent padding once and caches the width and height
 * in fields that every later holder and bind reuses. Each container starts hidden. Binding asks
 * the shared ViewAdHelper to show the ad, then makes the container visible at once when the
 * returned status is 2, or later from the load-success callback. Recycling removes the ad through
 * the same helper.
 */
package com.ixnolia.qjs.mine.home

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.garverix.component.ad.view.Callback
import com.garverix.component.ad.view.ViewAdBean
import com.garverix.component.ad.view.ViewAdHelper
import com.garverix.component.feature.delegate.AbsListItemAdapterDelegate
import com.garverix.utils.dp2px
import com.garverix.utils.getScreenWidth
import com.ixnolia.qjs.ad.ViewAdAnalyticsCallback
import com.ixnolia.qjs.mine.bean.AdInfo

class MineFeatureViewAdDelegate :
    AbsListItemAdapterDelegate<AdInfo, Any, MineFeatureViewAdDelegate.ViewHolder>() {
    private val helper: ViewAdHelper = ViewAdHelper.newHelper()
    /**
     * -1 marks the size as not yet measured, and onCreateViewHolder sets both values the first
     * time it runs.
     */
    private var adWidth = -1
    private var adHeight = -1
    override fun isForViewType(item: Any, items: List<*>, position: Int): Boolean {
        return item is AdInfo && item.type == 1
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val group = FrameLayout(parent.context)
        if (adWidth == -1) {
            val horizontalPadding = parent.paddingLeft + parent.paddingRight
            adWidth = parent.context.getScreenWidth() - horizontalPadding
            // Example: a 1080 px screen with 24 px padding on each side gives width 1032 and
            // height 1032 * 9 / 16 = 580.5, which truncates to 580.
            adHeight = (adWidth * 9.0 / 16.0).toInt()
        }
        val params = ViewGroup.MarginLayoutParams(
            adWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.bottomMargin =
            (12).toFloat().dp2px(parent.context)
        group.layoutParams = params
        // Kept GONE so an empty slot takes no space until binding sees the ad shown or loaded.
        group.visibility = View.GONE
        return ViewHolder(group)
    }

    override fun onBindViewHolder(
        items: List<*>,
        item: AdInfo,
        holder: ViewHolder,
        payloads: List<*>
    ) {
        val viewAdBean = ViewAdBean()
        viewAdBean.adSenseId = item.ad!!.adSenseId
        viewAdBean.adName = item.ad!!.adName
        viewAdBean.height = adHeight
        viewAdBean.width = adWidth
        if (helper.show(
                holder.itemView.context,
                holder.group,
                viewAdBean,
                ViewAdAnalyticsCallback("person", "", object : Callback() {
                    override fun onLoadSuccess(ad: ViewAdBean) {
                        super.onLoadSuccess(ad)
                        // The container was created with WRAP_CONTENT height, so a loaded ad gets
                        // the fixed 16:9 height here.
                        holder.group.layoutParams.height = adHeight
                        holder.group.visibility = View.VISIBLE
                    }
                })
            ).status == 2
        ) {
            holder.group.visibility = View.VISIBLE
        }else {
            // Any other status hides the container, but the load-success callback can still show
            // it later.
            holder.group.visibility = View.GONE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val group: ViewGroup

        init {
            group = itemView as ViewGroup
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        helper.remove(holder.itemView.context, (holder as ViewHolder).group)
    }
}
