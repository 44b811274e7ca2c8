/*
 * Builds the list adapter for the mine screen by registering one delegate per item kind with the
 * inherited delegatesManager. The click listeners it was given are wired into those delegates.
 * Each delegate claims items through its own isForViewType check, and a fallback delegate is set
 * for items none of them claims. The two ad delegates are registered in the init block rather than
 * in addDelegates, and the banner one uses the activity passed to this adapter.
 */
package com.ixnolia.qjs.mine.home

import android.app.Activity
import android.view.View

import com.garverix.component.feature.FeatureGroupAdapter
import com.garverix.component.feature.OnFeatureItemClick
import com.garverix.component.feature.delegate.FeatureFallbackDelegate
import com.garverix.component.feature.delegate.FeatureGroupTitleDelegate
import com.garverix.component.feature.delegate.FeatureGroupType3Delegate
import com.garverix.component.feature.delegate.FeatureMessageDelegate
import com.garverix.component.feature.delegate.FeaturePointsDelegate
import com.garverix.component.feature.delegate.FeatureUserLoggedInDelegate
import com.garverix.component.feature.delegate.FeatureUserNotLoggedInDelegate

class MineAdapter(
    private val activity: Activity,
    itemClick: OnFeatureItemClick,
    onMessageClick: View.OnClickListener,
    onSettingsClick: View.OnClickListener,
    onUserNotLoggedInClick: View.OnClickListener,
    onUserInfoClick: View.OnClickListener,
    onUserInviteCodeClick: View.OnClickListener
) :
    FeatureGroupAdapter(itemClick, onMessageClick, onSettingsClick, onUserNotLoggedInClick, onUserInfoClick, onUserInviteCodeClick) {
    /**
     * Here the message and settings listeners are typed as nullable, though this class's
     * constructor takes them as non-null.
     */
    override fun addDelegates(
        itemClick: OnFeatureItemClick,
        onMessageClick: View.OnClickListener?,
        onSettingsClick: View.OnClickListener?,
        onUserNotLoggedInClick: View.OnClickListener,
        onUserInfoClick: View.OnClickListener,
        onUserInviteCodeClick: View.OnClickListener
    ) {
        // The same itemClick listener goes to the points, type-0, type-2 and type-3 group
        // delegates, so one handler gets clicks from all of those item kinds.
        delegatesManager.addDelegate(FeatureMessageDelegate(onMessageClick, onSettingsClick))
        delegatesManager.addDelegate(FeatureUserNotLoggedInDelegate(onUserNotLoggedInClick))
        delegatesManager.addDelegate(
            FeatureUserLoggedInDelegate(
                onUserInfoClick,
                onUserInviteCodeClick
            )
        )
        delegatesManager.addDelegate(FeaturePointsDelegate(itemClick))
        delegatesManager.addDelegate(FeatureGroupTitleDelegate())
        delegatesManager.addDelegate(MineFeatureGroupType0Delegate(itemClick))
        delegatesManager.addDelegate(MineFeatureGroupType2Delegate(itemClick))
        delegatesManager.addDelegate(FeatureGroupType3Delegate(itemClick))
        // Items that no registered delegate claims are rendered by this fallback.
        delegatesManager.setFallbackDelegate(FeatureFallbackDelegate())
    }

    init {
        // The activity is handed on because the banner delegate passes it to its helper's show and
        // remove calls.
        delegatesManager.addDelegate(MineFeatureBannerAdDelegate(activity))
        delegatesManager.addDelegate(MineFeatureViewAdDelegate())
    }
}
