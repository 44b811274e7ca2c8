/*
 * Renders AdInfo items of type 2 as banner ads inside a FrameLayout that is as wide as its parent.
 * One BannerAdHelper is shared by every holder this delegate creates. Binding asks it to show the
 * ad named by the item in the holder's container, and recycling asks it to remove from that
 * container, both times with the activity given at construction.
 */
package com.ixnolia.qjs.mine.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.garverix.component.ad.banner.BannerAdBean
import com.garverix.component.ad.banner.BannerAdHelper
import com.garverix.component.feature.delegate.AbsListItemAdapterDelegate
import com.ixnolia.qjs.ad.BannerAdAnalyticsCallback
import com.ixnolia.qjs.mine.bean.AdInfo

class MineFeatureBannerAdDelegate(private val activity: Activity) :
    AbsListItemAdapterDelegate<AdInfo, Any, MineFeatureBannerAdDelegate.ViewHolder>() {
    private val helper: BannerAdHelper = BannerAdHelper.newHelper()
    override fun isForViewType(item: Any, items: List<*>, position: Int): Boolean {
        // Type 2 is claimed here, while MineFeatureViewAdDelegate claims type 1.
        return item is AdInfo && item.type == 2
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val group = FrameLayout(parent.context)
        group.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        return ViewHolder(group)
    }

    override fun onBindViewHolder(
        items: List<*>,
        item: AdInfo,
        holder: ViewHolder,
        payloads: List<*>
    ) {
        var bannerAdBean = BannerAdBean()
        // item.ad must be non-null for every type-2 item, or the !! throws during binding.
        bannerAdBean.adSenseId = item.ad!!.adSenseId
        bannerAdBean.adName = item.ad!!.adName
        helper.show(
            activity,
            holder.group,
            bannerAdBean,
            BannerAdAnalyticsCallback("", null)
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val group: ViewGroup

        init {
            group = itemView as ViewGroup
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Pairs with the show call in binding, so the same helper is asked to clear this container
        // before the holder is reused.
        helper.remove(activity, (holder as ViewHolder).group)
    }
}
