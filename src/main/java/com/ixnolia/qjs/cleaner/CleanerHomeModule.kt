/*
 * Registers the cleaner tab with the home screen by supplying its fragment and a bottom tab view
 * that is built once, and it ties the notification manager's lifetime to the module's. On load it
 * starts the notification service and registers a click handler: event 1001 opens the junk-clean
 * screen and every other event opens the app's home action. It also starts watching package
 * installs and removals. On destroy it undoes these steps in reverse order. Showing the fragment
 * recolours the status bar.
 */
package com.ixnolia.qjs.cleaner

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.garverix.component.home.HomeBottomViewHelper
import com.garverix.component.home.IHomeModule
import com.garverix.component.home.IHomeModuleContext
import com.ixnolia.qjs.cleaner.clean.JunkCleanActivity
import com.ixnolia.qjs.cleaner.notification.MyNotificationManager

class CleanerHomeModule : IHomeModule<CleanerFragment>() {
    /**
     * Built on the first getBottomView call and reused afterwards, so later calls only toggle
     * selection on the same view.
     */
    private var helper: HomeBottomViewHelper? = null
    override fun getId(): String {
        return "cleaner"
    }

    override fun getContentFragment(context: IHomeModuleContext, fragment: CleanerFragment?): CleanerFragment {
        // Reuses the fragment the host passes back and creates one only when none exists yet.
        return fragment ?: CleanerFragment()
    }

    override fun getBottomView(context: IHomeModuleContext, group: ViewGroup, isSelected: Boolean): View {
        if (helper == null) {
            helper = HomeBottomViewHelper.newHelper(
                context.context, group,
                R.drawable.cleaner_icon_home_bottom_selected,
                R.drawable.cleaner_icon_home_bottom_unselected,
                context.context.getString(R.string.cleaner_home_tab),
                R.color.cleaner_home_bottom_selected,
                R.color.cleaner_home_bottom_unselected
            )
        }
        helper!!.setSelected(isSelected)
        return helper!!.view
    }

    override fun onModuleLoad(context: IHomeModuleContext) {
        super.onModuleLoad(context)
        MyNotificationManager.start(context?.context, R.drawable.small_logo, R.drawable.big_logo)
        // Activities are started from whatever context the manager passes in, which may not be an
        // activity, so both intents carry FLAG_ACTIVITY_NEW_TASK.
        MyNotificationManager.register(context?.context) { ctx, event ->
            if (event == 1001) {
                ctx?.startActivity(Intent(ctx, JunkCleanActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                val intent = Intent("com.garverix.intent.action.HOME")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Setting the package keeps the implicit home action from resolving to another
                // app.
                intent.`package` = ctx?.packageName
                ctx?.startActivity(intent)
            }
        }
        MyNotificationManager.registerInstallOrUnInstall(context?.context)
    }

    override fun onFragmentShow(context: IHomeModuleContext, fragment: CleanerFragment) {
        super.onFragmentShow(context, fragment)
        // statusBarColor exists only from API 21 on, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context!!.activity.window.statusBarColor = ContextCompat.getColor(context.context, R.color.clean_status_bar_color)
        }
    }

    override fun onModuleDestroy(context: IHomeModuleContext) {
        super.onModuleDestroy(context)
        MyNotificationManager.unRegister(context?.context)
        MyNotificationManager.unRegisterInstallOrUnInstall(context?.context)
        MyNotificationManager.stopService(context?.context)
    }
}
