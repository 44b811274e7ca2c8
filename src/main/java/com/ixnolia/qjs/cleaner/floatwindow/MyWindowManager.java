/*
 * Keeps at most one small and one big overlay window in static fields that every caller shares.
 * Each create method returns at once while its window exists, and each remove method clears the
 * field after removing the view, so the window can be created again later. Both windows are added
 * with the overlay parameters from newParams. The small window also reads the memory gauge through
 * updateUsedPercent, and isReadyToLaunch checks where the rocket is inside that window.
 */
package com.ixnolia.qjs.cleaner.floatwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.garverix.utils.DeviceUtils;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.view.ring.CircleRingView;

/**
 * Owns the floating windows over the launcher: the small memory gauge (which turns into the
 * rocket while dragged) and the big window shown after a launch.
 */
public class MyWindowManager {

    /**
     * Non-null exactly while the small window is added to the window manager; isWindowShowing and
     * every small-window method test this.
     */
    private static FloatWindowSmallView smallWindow;

    private static FloatWindowBigView bigWindow;

    /**
     * Built on the first createSmallWindow and never cleared by removeSmallWindow, so every later
     * small window is added with this same object and whatever position it holds by then.
     */
    private static LayoutParams smallWindowParams;

    /**
     * Adds the small window at the right edge, halfway down the screen.
     */
    public static void createSmallWindow(Context context) {
        if (smallWindow != null) {
            return;
        }
        smallWindow = new FloatWindowSmallView(context);
        // Only the first small window gets the start position; later ones reuse the kept params as
        // they are.
        if (smallWindowParams == null) {
            smallWindowParams = newParams();
            smallWindowParams.width = FloatWindowSmallView.windowViewWidth;
            smallWindowParams.height = FloatWindowSmallView.windowViewHeight;
            // With START|TOP gravity, x and y give the window's top-left corner: the left edge is
            // asked for at the screen's right edge, and the top (not the centre) at half the
            // height.
            smallWindowParams.x = DeviceUtils.getScreenWidth(context);
            smallWindowParams.y = DeviceUtils.getScreenHeight(context) / 2;
        }
        // The view gets the very object it is added with.
        smallWindow.setParams(smallWindowParams);
        getWindowManager(context).addView(smallWindow, smallWindowParams);
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            getWindowManager(context).removeView(smallWindow);
            smallWindow = null;
        }
    }

    /**
     * Adds the big window in the middle of the screen.
     */
    public static void createBigWindow(Context context, boolean needRandom) {
        if (bigWindow != null) {
            return;
        }
        bigWindow = new FloatWindowBigView(context, needRandom);
        LayoutParams params = newParams();
        params.width = FloatWindowBigView.viewWidth;
        params.height = FloatWindowBigView.viewHeight;
        // Centres the window, e.g. a 1080-wide screen and an 800-wide view give x = (1080 - 800) /
        // 2 = 140.
        params.x = (DeviceUtils.getScreenWidth(context) - params.width) / 2;
        params.y = (DeviceUtils.getScreenHeight(context) - params.height) / 2;
        getWindowManager(context).addView(bigWindow, params);
    }

    public static void removeBigWindow(Context context) {
        if (bigWindow != null) {
            getWindowManager(context).removeView(bigWindow);
            bigWindow = null;
        }
    }

    public static boolean isWindowShowing() {
        return smallWindow != null || bigWindow != null;
    }

    public static void updateUsedPercent(Context context) {
        if (smallWindow != null) {
            CircleRingView ring = smallWindow.findViewById(R.id.circleRingView);
            ring.setValue(getUsedPercentValue(context));
        }
    }

    /**
     * The share of memory in use, in percent.
     */
    public static int getUsedPercentValue(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        // Avoids dividing by zero when the system reports no total.
        if (info.totalMem <= 0) {
            return 0;
        }
        // The multiplication is done in long before the division, and the result is truncated,
        // e.g. total 4,000,000,000 and avail 1,000,000,000 give 3,000,000,000 * 100 /
        // 4,000,000,000 = 75.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /**
     * True when the dragged rocket touches the launch pad at the bottom of the screen.
     */
    public static boolean isReadyToLaunch(Context context) {
        if (smallWindow == null) {
            return false;
        }
        View rocket = smallWindow.findViewById(R.id.rockLayout);
        View launcher = smallWindow.findViewById(R.id.launcher_layout);
        // A hidden rocket means it is not being dragged, so there is nothing to launch.
        if (rocket.getVisibility() != View.VISIBLE) {
            return false;
        }
        FrameLayout.LayoutParams rocketParams = (FrameLayout.LayoutParams) rocket.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // The pad is taken to sit at the bottom centre of the screen, e.g. a 1080x1920 screen and
        // a 200x100 pad give top 1820, with left 440 and right 640.
        int launcherTop = DeviceUtils.getScreenHeight(context) - launcher.getLayoutParams().height;
        int launcherLeft = (screenWidth - launcher.getLayoutParams().width) / 2;
        int rocketCenterX = rocketParams.leftMargin + rocketParams.width / 2;
        // The rocket's bottom must reach the pad's top and its horizontal centre must lie within
        // the pad's width, e.g. leftMargin 400 and width 100 give centre 450, which lies inside
        // 440 to 640.
        return rocketParams.topMargin + rocketParams.height >= launcherTop
                && rocketCenterX >= launcherLeft && rocketCenterX <= launcherLeft + launcher.getLayoutParams().width;
    }

    public static void startLauncherCoinAnimator() {
        if (smallWindow != null) {
            smallWindow.startCoinAnimator();
        }
    }

    private static LayoutParams newParams() {
        LayoutParams params = new LayoutParams();
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Touches outside the window reach the windows below it, and since it never takes focus,
        // keys and the keyboard stay with the app underneath.
        params.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        return params;
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
