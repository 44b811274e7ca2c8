/*
 * Adds the "mine" tab to the home screen. It supplies a `MineFragment`, builds the tab's bottom
 * view once and reuses it, and clears the status bar colour when the fragment is shown. When the
 * module loads, it asks the API for a version check and shows `NewVersionDialog` only if the call
 * succeeds, the activity is still alive and data is returned.
 */
package com.ixnolia.qjs.mine

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup

import com.garverix.component.home.HomeBottomViewHelper
import com.garverix.component.home.IHomeModule
import com.garverix.component.home.IHomeModuleContext
import com.garverix.component.http.CheckResultCodeFunction
import com.garverix.component.ui.dialog.NewVersionDialog
import com.ixnolia.qjs.mine.home.MineFragment
import com.ixnolia.qjs.mine.http.api

import io.reactivex.functions.BiConsumer

class MineHomeModule : IHomeModule<MineFragment>() {
    private var helper: HomeBottomViewHelper? = null

    override fun getId(): String {
        return "mine"
    }

    override fun getContentFragment(context: IHomeModuleContext, fragment: MineFragment?): MineFragment {
        // An existing fragment is returned as is, so its state is kept across calls.
        return fragment ?: MineFragment().apply { }
    }

    override fun getBottomView(context: IHomeModuleContext, bottomView: ViewGroup, isSelect: Boolean): View {
        // The helper is created on the first call only. Later calls just update its selected
        // state, so the icons, text and colours, and the `bottomView` passed in, come from that
        // first call.
        if (helper == null) {
            helper = HomeBottomViewHelper.newHelper(context.context,
                    bottomView,
                    R.drawable.mine_icon_home_bottom_selected,
                    R.drawable.mine_icon_home_bottom_unselected,
                    context.context.getString(R.string.mine_home_tab),
                    R.color.mine_home_bottom_selected,
                    R.color.mine_home_bottom_unselected
                    )
        }
        helper!!.run {
            setSelected(isSelect)
            return view
        }
    }

    override fun onFragmentShow(context: IHomeModuleContext, fragment: MineFragment) {
        super.onFragmentShow(context, fragment)
        // `statusBarColor` exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = context!!.activity.window
            // The colour int 0 is fully transparent.
            window.statusBarColor = 0
        }
    }

    override fun onModuleLoad(context: IHomeModuleContext) {
        api
                .checkVersion()
                .map(CheckResultCodeFunction())
                .subscribe(BiConsumer { t1, t2 ->
                    t2?.run {
                        // A non-null `t2` is the error, and any failure ends the check silently.
                        return@BiConsumer
                    }
                    val act: Activity = context.activity
                    // A dialog cannot be shown on an activity that is finishing or destroyed.
                    if (act.isFinishing ||act.isDestroyed) {
                        return@BiConsumer
                    }
                    val data = t1.data
                    // When there is no data, no dialog is shown.
                    data?.run {
                        NewVersionDialog(act, versionName, showText, forceUpdate, updateUrl)
                            .show()
                    }
                })
                .isDisposed
    }
}
