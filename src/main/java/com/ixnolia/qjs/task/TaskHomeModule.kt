/*
 * Plugs the task tab into the home screen. The host asks it for its id, its content fragment and
 * its bottom tab view, and calls onFragmentShow when the tab shows.
 */
package com.ixnolia.qjs.task

import android.view.View
import android.view.ViewGroup
import com.garverix.component.home.HomeBottomViewHelper
import com.garverix.component.home.IHomeModule
import com.garverix.component.home.IHomeModuleContext
import com.ixnolia.qjs.R

/**
 * Home tab with id "task": the H5 task page.
 */
class TaskHomeModule : IHomeModule<TaskFragment>() {
    /**
     * Built on the first getBottomView call and reused after that, so the tab keeps one bottom
     * view and only its selected state changes between calls.
     */
    private var helper: HomeBottomViewHelper? = null

    override fun getId(): String {
        return "task"
    }

    /**
     * Reuses the fragment the host passes in, so an existing page is kept; a new TaskFragment is
     * made only when the host passes null.
     */
    override fun getContentFragment(context: IHomeModuleContext, fragment: TaskFragment?): TaskFragment {
        return fragment ?: TaskFragment()
    }

    override fun getBottomView(context: IHomeModuleContext, group: ViewGroup, isSelected: Boolean): View {
        if (helper == null) {
            helper = HomeBottomViewHelper.newHelper(
                context.context, group,
                R.drawable.task_icon_home_bottom_selected,
                R.drawable.task_icon_home_bottom_unselected,
                context.context.getString(R.string.task_home_tab),
                R.color.task_home_bottom_selected,
                R.color.task_home_bottom_unselected
            )
        }
        // The block above sets helper whenever it was null, so the !! here cannot fail on this
        // path.
        helper!!.setSelected(isSelected)
        return helper!!.view
    }

    /**
     * The page gets the current token each time the tab shows, so it follows logins and coins.
     */
    override fun onFragmentShow(context: IHomeModuleContext, fragment: TaskFragment) {
        super.onFragmentShow(context, fragment)
        fragment.refresh()
    }
}
