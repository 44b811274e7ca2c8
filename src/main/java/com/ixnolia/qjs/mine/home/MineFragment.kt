/*
 * Shows the user's home screen as a pull-to-refresh list whose items come from a view model shared
 * with the host activity. Data is loaded on resume or when the fragment is shown again. The
 * listData observer toggles the spinner and hands items to MineAdapter, whose callbacks go to the
 * click handlers below; several of those send logged-out users to login first. A custom item
 * decoration draws a header bitmap behind the top rows and widens some rows into the list padding.
 * Coin events play an animation that shrinks the group1 overlay and moves it onto text1 of the
 * type -2 list row.
 */
package com.ixnolia.qjs.mine.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garverix.component.feature.OnFeatureItemClick
import com.garverix.component.feature.bean.FeatureGroup
import com.garverix.component.feature.bean.FeatureItem
import com.garverix.component.feature.bean.FeatureItemList
import com.garverix.component.intent.IntentHelper
import com.garverix.component.route.ActivityRouteContext
import com.garverix.component.route.Route
import com.garverix.component.route.RouteHolder
import com.garverix.component.sdk.core.AbsBaseFragment
import com.garverix.component.store.user.User
import com.garverix.component.viewmodel.StateData
import com.garverix.utils.dp2px
import com.garverix.utils.ToastUtils
import com.garverix.provider.ProviderHelper
import com.ixnolia.ddz.router.PlayRewardRouteHolder
import com.ixnolia.qjs.mine.R
import com.ixnolia.qjs.mine.info.UserInfoActivity
import com.ixnolia.qjs.mine.message.MyMessageActivity
import com.ixnolia.qjs.mine.settings.SettingsActivity
import com.ixnolia.qjs.store.user.UserStore

/**
 * 首页
 */
class MineFragment : AbsBaseFragment() {
    /**
     * Assigned in onViewCreated; until then the item decoration sees no items and leaves every
     * offset empty.
     */
    var adapter: MineAdapter? = null
    private val routeHolder: RouteHolder = PlayRewardRouteHolder(Route.getInstance().defaultHolder, "banner", null)
    /**
     * activityViewModels scopes this view model to the host activity, so it outlives the
     * fragment's view and is shared with other fragments of that activity.
     */
    private val viewModel: MineViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mine_home, container, false)
    }

    private fun onFeatureItemClick(item: FeatureItem) {
        // Only items whose accessable is exactly the string "1" are routed; any other value,
        // including null, makes the click do nothing.
        if ("1" == item.accessable) {
            routeHolder.holdRoute(ActivityRouteContext(activity), item.routeAction)
        }
    }

    private fun onSettingClick() {
        val user: User = UserStore.getUser()
        // Settings needs a logged-in user; otherwise the login page opens instead.
        if (!user.isLogin) {
            gotoLoginPage()
        } else {
            startActivity(Intent(requireActivity(), SettingsActivity::class.java))
        }
    }

    private fun onMessageClick() {
        // Unlike settings and user info, this does no login check; the page address is the
        // provider's "h5_base_url" value followed by "/message.html".
        startActivity(Intent(requireActivity(), MyMessageActivity::class.java)
            .putExtra("WebViewActivity_url", ProviderHelper.first<String>("h5_base_url") + "/message.html"))
    }

    private fun onUserNotLoggedInClick() {
        gotoLoginPage()
    }

    private fun onUserInfoClick() {
        val user: User = UserStore.getUser()
        if (!user.isLogin) {
            gotoLoginPage()
        } else {
            startActivity(Intent(requireActivity(), UserInfoActivity::class.java))
        }
    }

    /**
     * Puts the current user's invite code on the clipboard as plain text with the description
     * "Label", then confirms with a toast.
     */
    private fun onUserInviteCodeClick() {
        (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("Label", UserStore.getUser().inviteCode));
        ToastUtils.show(activity, "邀请码已复制");
    }

    private fun gotoLoginPage() {
        startActivity(IntentHelper.getLoginIntent(activity))
    }

    /**
     * The decoration is added before the adapter exists, which works because getItemOffsets reads
     * the adapter through a null-safe call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(
            ContextCompat.getColor(
                requireActivity(),
                R.color.qzColorAccent
            )
        )
        // Pull-to-refresh only asks for a reload; the spinner is turned off by the listData
        // observer once Success or Fail arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            viewModel.loadData()
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object :
            RecyclerView.ItemDecoration() {

            // The header bitmap is decoded once, when the decoration is created, and reused on
            // every draw.
            private val bitmapDrawable =
                BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.mine_bg_header))
            // -1 means not measured yet; onDraw fills it in from the list width once and never
            // recomputes it.
            private var height = -1
            // Distance in pixels (190 dp) between the image's top edge and the bottom of the row
            // at adapter position 2.
            private var gap = 190f.dp2px(activity!!)

            // onDraw runs before the children are drawn, so the bitmap sits behind the rows and
            // follows the row at adapter position 2 while it scrolls.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                if (state.itemCount == 0) {
                    return
                }
                if (height == -1) {
                    // header image keeps its 1125 x 477 aspect ratio across the list width
                    height = (parent.width / 1125f * 477).toInt()
                }

                val firstChild = parent.getChildAt(0)
                val firstChildPosition =
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAdapterPosition(firstChild)
                // Once the first visible row is past position 2, the anchor row has scrolled off
                // the top and no header is drawn.
                if (firstChildPosition > 2) {
                    return
                }
                // Child index 2 - firstChildPosition is the on-screen view bound to position 2;
                // for example, when position 1 is first, it is child 1.
                val childOfPosition =
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(2 - firstChildPosition)
                        ?: return
                // The image starts gap pixels above the anchor row's bottom and extends height
                // pixels down from there.
                val top = childOfPosition.bottom - gap
                bitmapDrawable.setBounds(0, top, parent.width, top + height)
                bitmapDrawable.draw(c)
            }

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Offsets are cleared first so a recycled view keeps nothing from an earlier item.
                outRect.setEmpty()
                val position = parent.getChildAdapterPosition(view)
                // A negative position means the view is not bound to an adapter item, so it gets
                // no offsets.
                if (position < 0) {
                    return
                }
                val item = adapter?.items?.get(position) ?: return
                if (item is FeatureGroup) {
                    val before = position - 1
                    if (before >= 0) {
                        val beforeFeature = adapter!!.items[before]
                        if (beforeFeature is FeatureItemList && beforeFeature.featureGroupType == -2) {
                            // A group right after a type -2 list is pulled up by 20 raw pixels,
                            // not dp, so the two overlap.
                            outRect.top = -20
                        }
                    }
                    // Negative side offsets stretch the row 70% of the way into the list padding;
                    // with 40 px padding the left offset is -28.
                    outRect.left = -(parent.paddingLeft * 0.7f).toInt()
                    outRect.right = -(parent.paddingRight * 0.7f).toInt()

                } else {
                    if (item is FeatureItemList) {
                        // Lists of type 0 or -2 get the same widening; lists of other types and
                        // all other items keep zero offsets.
                        if (item.featureGroupType == 0 || item.featureGroupType == -2) {
                            outRect.setEmpty()
                            outRect.left = -(parent.paddingLeft * 0.7f).toInt()
                            outRect.right = -(parent.paddingRight * 0.7f).toInt()
                        }
                    }
                }
            }
        })

        // The listeners are positional: message, settings, not-logged-in, user info, then invite
        // code, so their order must match the adapter's constructor.
        adapter = MineAdapter(requireActivity(), object : OnFeatureItemClick {
            override fun onClick(item: FeatureItem) {
                onFeatureItemClick(item)
            }
        }, View.OnClickListener {
            onMessageClick()
        }, View.OnClickListener {
            onSettingClick()
        }, View.OnClickListener {
            onUserNotLoggedInClick()
        }, View.OnClickListener {
            onUserInfoClick()
        }, View.OnClickListener {
            onUserInviteCodeClick()
        }
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume with
        // the new view.
        viewModel.listData.observe(viewLifecycleOwner, Observer {
            if (it is StateData.Loading) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
            } else if (it is StateData.Success) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                // Success replaces the whole item list; the unchecked cast assumes the view model
                // delivers a list.
                adapter?.setItems(it.data as List<Any>)
            } else if (it is StateData.Fail) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                // Failure passes the server message together with a default retry text to the
                // toast helper.
                ToastUtils.show(activity, it.message, "请求失败，请重试")
            }
        })

        viewModel.coinData.observe(viewLifecycleOwner, Observer {
            // dataIfNotHandled yields null for events with no data left to handle, and such events
            // start no animation.
            val data = it.dataIfNotHandled ?: return@Observer
            showNewAddCoinAnimation(data);
        })

        viewModel.coinData.observe(viewLifecycleOwner, Observer {
            val data = it.dataIfNotHandled ?: return@Observer
            showNewAddCoinAnimation(data);
        })

        viewModel.dividePointPopData.observe(viewLifecycleOwner, Observer {
            val data = it.dataIfNotHandled ?: return@Observer
            // A dialog is opened for each point pop event that still carries data.
            DividePointDialog(requireActivity(), data).show()
        })
    }

    private fun showNewAddCoinAnimation(coin: Int) {
        // Posting to group1 defers the work until after pending layout, so the list rows and the
        // image have real positions to measure.
        requireView().findViewById<LinearLayout>(R.id.group1).post {
            if(adapter?.items == null){
                return@post
            }
            // This is -1 when there is no type -2 list, and the check below ends the post.
            val index = adapter!!.items.indexOfFirst { it is FeatureItemList && it.featureGroupType == -2 }
            if (index < 0) {
                return@post
            }
            // findViewByPosition returns null when that row is not attached, for example when it
            // has scrolled off, and the animation is then skipped.
            val target = requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager?.findViewByPosition(index)?.findViewById<View>(
                R.id.text1
            )
            if (target == null) {
                return@post
            }
            requireView().findViewById<LinearLayout>(R.id.group1).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.group1).findViewById<TextView>(R.id.text2).text = coin.toString()
            val fromPositionRect = Rect()
            // With an empty rect, this yields the top-left of the image in group coordinates.
            requireView().findViewById<FrameLayout>(R.id.group)
                .offsetDescendantRectToMyCoords(requireView().findViewById<View>(R.id.image), fromPositionRect)
            val fromY = fromPositionRect.top
            // The start point is the image's top edge at its horizontal centre.
            val fromX = fromPositionRect.left + requireView().findViewById<View>(R.id.image).width / 2

            val toPositionRect = Rect()
            requireView().findViewById<FrameLayout>(R.id.group)
                .offsetDescendantRectToMyCoords(target, toPositionRect)
            // The target is the bottom edge of text1, at its horizontal centre.
            val toY = toPositionRect.top + target.height
            val toX = toPositionRect.left + target.width / 2

            // After a one-second pause, the value eases from 0 to 1 over 300 ms; the pause lets
            // the coin amount be read before it moves.
            var animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 300
            animator.startDelay = 1000
            animator.interpolator = AccelerateDecelerateInterpolator()

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The view may be gone by the time the delay ends; the animation is cancelled
                    // then so no view lookups follow.
                    if (view?.findViewById<LinearLayout>(R.id.group1) == null) {
                        animation.cancel()
                        return
                    }
                    requireView().findViewById<LinearLayout>(R.id.group1).setBackgroundColor(Color.TRANSPARENT)
                    // Hides every child except the last one, so only the last child is seen
                    // shrinking and moving over a transparent background.
                    for (n in 0 until requireView().findViewById<LinearLayout>(R.id.group1).childCount - 1) {
                        requireView().findViewById<LinearLayout>(R.id.group1).getChildAt(n).visibility = View.INVISIBLE
                    }
                }

                // Puts group1 back in its resting state (hidden, unscaled, untranslated,
                // background and children restored) so the next coin event starts from the same
                // layout.
                override fun onAnimationEnd(animation: Animator) {
                    if (view?.findViewById<LinearLayout>(R.id.group1) == null) {
                        return
                    }
                    requireView().findViewById<LinearLayout>(R.id.group1).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.group1).scaleX = 1f
                    requireView().findViewById<LinearLayout>(R.id.group1).scaleY = 1f
                    requireView().findViewById<LinearLayout>(R.id.group1).translationY = 0f
                    requireView().findViewById<LinearLayout>(R.id.group1).translationX = 0f
                    requireView().findViewById<LinearLayout>(R.id.group1)
                        .setBackgroundResource(R.drawable.mine_bg_home_add_coin)
                    for (n in 0 until requireView().findViewById<LinearLayout>(R.id.group1).childCount - 1) {
                        requireView().findViewById<LinearLayout>(R.id.group1).getChildAt(n).visibility = View.VISIBLE
                    }
                    // Clearing the listeners stops the finished animator from keeping this
                    // fragment and its lambdas reachable.
                    animator.removeAllUpdateListeners()
                    animator.removeAllListeners()
                }
            })
            animator.addUpdateListener {

                if (view?.findViewById<LinearLayout>(R.id.group1) == null) {
                    animator.cancel()
                    return@addUpdateListener
                }
                val fromScale = 1f
                val toScale = 0.3f
                val animatedValue = it.animatedValue as Float
                // Scale falls linearly in the eased value from 1 to 0.3; at 0.5 it is 1 - 0.7 *
                // 0.5 = 0.65.
                val scale = fromScale - (fromScale - toScale) * animatedValue
                requireView().findViewById<LinearLayout>(R.id.group1).scaleX = scale
                requireView().findViewById<LinearLayout>(R.id.group1).scaleY = scale
                // Translation is the eased fraction of the distance between the start and end
                // points, so at 1 group1 is moved by the full offset from the image's top centre
                // to text1's bottom centre.
                val translationY = (toY - fromY) * animatedValue
                requireView().findViewById<LinearLayout>(R.id.group1).translationY = translationY
                val translationX = (toX - fromX) * animatedValue
                requireView().findViewById<LinearLayout>(R.id.group1).translationX = translationX
            }
            animator.start()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            // Loads on each resume while visible; posting runs the load after the current message
            // instead of inside the lifecycle callback.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).post { viewModel.loadData() }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hide and show do not trigger onResume, so the data is also reloaded here each time the
        // fragment becomes visible again.
        if (!hidden) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).post { viewModel.loadData() }
        }
    }
}
