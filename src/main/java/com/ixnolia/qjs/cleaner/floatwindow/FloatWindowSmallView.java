/*
 * Draggable floating ball whose ring view is set from MyWindowManager.getUsedPercentValue and
 * which turns into a rocket launcher while held. Dragging expands the window to full screen, swaps
 * the ring for the rocket and moves the rocket with the finger. On release, the view launches if
 * MyWindowManager.isReadyToLaunch says so; otherwise it shrinks back to the ring, snapped to the
 * nearer side. A launch plays the tail animation, then LaunchTask flies the rocket to the top,
 * opens the big window and restores the ball. setParams must be called with the window's layout
 * params before any drag, because every update writes to them.
 */
package com.ixnolia.qjs.cleaner.floatwindow;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garverix.component.storage.base.IStorage;
import com.garverix.component.storage.impl.QkStorage;
import com.garverix.utils.ConvertUtils;
import com.garverix.utils.DeviceUtils;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.view.ring.AnimImageViewLoader;
import com.ixnolia.qjs.cleaner.view.ring.CircleRingView;

import java.lang.reflect.Field;

/**
 * 小悬浮窗View的实现
 */
public class FloatWindowSmallView extends LinearLayout {

    /**
     * 记录小悬浮窗的宽度
     */
    public static int windowViewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int windowViewHeight;

    /**
     * 手机状态栏高度
     */
    private static int statusBarHeight;

    private WindowManager windowManager;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    private Context mContext;

    private CircleRingView circleRingView;

    private LinearLayout rocketLayout;

    private AnimImageViewLoader rocketTailImg;

    private int rocketWidth;

    private int rocketHeight;

    /**
     * Set in LaunchTask.onPreExecute and cleared when the launch finishes or when a release does
     * not launch. While it is true, moves no longer drag the window.
     */
    private boolean isLaunching;

    /**
     * True between finger down and up; it picks which branch of updateViewStatus runs.
     */
    private boolean isPressed;

    private View launcherLayout;

    private View launcherCoinSet;

    private IStorage storage;

    /**
     * 180 dp in pixels, computed once in the constructor and used when placing the rocket.
     */
    private int rocketOffset;

    public FloatWindowSmallView(final Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        circleRingView = findViewById(R.id.circleRingView);
        // These static sizes take the ring view's declared layout size; updateViewStatus shrinks
        // the window back to them after a drag.
        windowViewWidth = circleRingView.getLayoutParams().width;
        windowViewHeight = circleRingView.getLayoutParams().height;
        rocketLayout = findViewById(R.id.rockLayout);
        rocketTailImg = findViewById(R.id.rocket_tail);
        rocketWidth = rocketLayout.getLayoutParams().width;
        rocketHeight = rocketLayout.getLayoutParams().height;
        circleRingView.setValue(MyWindowManager.getUsedPercentValue(context));
        launcherLayout = findViewById(R.id.launcher_layout);
        launcherCoinSet = findViewById(R.id.launcher_coin_set);
        rocketOffset = ConvertUtils.dp2px(180, context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // xInView and yInView are kept so that any later raw finger position can be turned
                // into the window's top-left corner.
                isPressed = true;
                // 手指按下时记录必要数据
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                xInScreen =  event.getRawX();
                yInScreen =  event.getRawY();
                // 手指移动的时候更新小悬浮窗的位置
                if (xDownInScreen != xInScreen && yDownInScreen != yInScreen && !isLaunching) {
                    // A point counts as a drag only if it differs from the press point on both
                    // axes, and never during a launch, so a purely horizontal move does nothing.
                    updateViewStatus();
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                isPressed = false;
                if (MyWindowManager.isReadyToLaunch(getContext())) {
                    //当发射的条件满足时，执行发射逻辑
                    launchRocket();
                } else {
                    isLaunching = false;
                    // 手指抬起时，如果位置有移动，恢复小悬浮窗状态
                    if (xDownInScreen != xInScreen || yDownInScreen != yInScreen) {
                        // A change on either axis restores the ring, unlike the move check, which
                        // needs both axes to change.
                        updateViewStatus();
                    }
                }

                break;
            default:
                break;
        }

        // Always returns true so the whole gesture, including moves and release, is delivered
        // here.
        return true;

    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置
     *
     * @param params
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 发射火箭
     */
    private void launchRocket() {

        // The animated tail runs for 1000 ms before LaunchTask starts moving the rocket and
        // MyWindowManager starts the coin animation.
        rocketTailImg.setBackgroundResource(R.drawable.rocket_anim_list);
        rocketTailImg.startAnimation();
        rocketTailImg.postDelayed(() -> {
            new LaunchTask().execute();
            MyWindowManager.startLauncherCoinAnimator();
        }, 1000);


    }


    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // The clamp uses a fixed 76 dp width, not the measured view, so on a 1080 px wide screen
        // at 3x density x stays within 0 to 852.
        int viewWidth = ConvertUtils.dp2px(76, mContext);
        int xX = (int) (xInScreen - xInView);
        int yY = (int) (yInScreen - yInView);

        if (xX < 0) {
            xX = 0;
        } else if (xX > DeviceUtils.getScreenWidth(mContext) - viewWidth) {
            xX = DeviceUtils.getScreenWidth(mContext) - viewWidth;
        }

        if (yY > yY - rocketOffset) {
            yY = yY - rocketOffset;
        }


        mParams.x = xX;
        mParams.y = Math.max(yY, 0);
        windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);

        // The rocket's margins copy the window position, so the rocket tracks the finger inside
        // the now full-screen window.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rocketLayout.getLayoutParams();
        params.setMargins(mParams.x, mParams.y, 0, 0);
        rocketLayout.setLayoutParams(params);
    }

    private void updateViewStatus() {
        // While pressed, the switch to full-screen launcher mode happens only once per drag,
        // because later moves find the rocket already visible.
        if (isPressed && rocketLayout.getVisibility() != View.VISIBLE) {
            mParams.width = DeviceUtils.getScreenWidth(getContext());
            mParams.height = DeviceUtils.getScreenHeight(getContext());
            windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
            circleRingView.setVisibility(View.GONE);
            rocketLayout.setVisibility(View.VISIBLE);
            launcherLayout.setVisibility(View.VISIBLE);

        } else if (!isPressed) {

            int screenWidth = DeviceUtils.getScreenWidth(mContext);
            // This is the ball's left edge at the last finger position, and past half the screen
            // it snaps right. On a 1080 px screen, an edge at 600 sets x to 1080 and an edge at
            // 400 sets x to 0.
            int moveDirection = (int) (xInScreen - xInView);
            if (moveDirection > screenWidth / 2) {
                mParams.x = screenWidth;
            } else {
                mParams.x = 0;
            }
            mParams.width = windowViewWidth;
            mParams.height = windowViewHeight;
            windowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
            circleRingView.setVisibility(View.VISIBLE);
            rocketLayout.setVisibility(View.GONE);
            launcherLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 打开大悬浮窗，同时关闭小悬浮窗。
     */
    private void openBigWindow(boolean needRandom) {
        MyWindowManager.createBigWindow(getContext(), needRandom);
        MyWindowManager.removeSmallWindow(getContext());
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private IStorage getStorage(Context context) {
        if (storage == null) {
            storage = new QkStorage(context, "global_Z2xvYmFs", true, "STORAGE_KEY_PLACEHOLDER");
        }
        return storage;
    }


    /**
     * onPreExecute blocks dragging. doInBackground lowers mParams.y step by step and publishes
     * each step. onProgressUpdate moves the rocket on the UI thread. onPostExecute picks the
     * big-window title and restores the ball.
     */
    class LaunchTask extends AsyncTask<Void, Void, Void> {

        private FrameLayout.LayoutParams params;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLaunching = true;
            params = (FrameLayout.LayoutParams) rocketLayout.getLayoutParams();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The step is an eightieth of y below 1400 px and a twentieth from 1400 px on, with a
            // minimum of 1. For example, y 800 moves 10 px a step for 80 steps, y 2000 moves 100
            // px for 20 steps, and y 40 moves 1 px for 40 steps.
            int per = Math.max(1, mParams.y < 1400 ? mParams.y / 80 : mParams.y / 20);
            // Each step sleeps 8 ms, so 80 steps take at least 640 ms. y can end below zero: 805
            // with a step of 10 ends at -5.
            while (mParams.y > 0) {
                mParams.y = mParams.y - per;
                publishProgress();
                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            params.setMargins(mParams.x, mParams.y, 0, 0);
            rocketLayout.setLayoutParams(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            isLaunching = false;
            rocketTailImg.stopAnimation();
            rocketTailImg.setBackgroundResource(R.drawable.rocket_tail1);
            long now = SystemClock.elapsedRealtime();
            // The timestamp is SystemClock.elapsedRealtime in ms, and 0 means the random title was
            // never shown. It shows the first time, then only after more than 300 000 ms or once the
            // clock has restarted below the timestamp, and only those showings reset the timestamp.
            long openedAt = getStorage(mContext).getLong(KEY_OPEN_BIG_WINDOW_TIME, 0);
            if (openedAt != 0) {
                if (now < openedAt || now - openedAt > 1000 * 60 * 5) {
                    openBigWindow(true);
                    getStorage(mContext).putLong(KEY_OPEN_BIG_WINDOW_TIME, now);
                } else {
                    openBigWindow(false);
                }
            } else {
                openBigWindow(true);
                getStorage(mContext).putLong(KEY_OPEN_BIG_WINDOW_TIME, now);
            }

            // Puts the window back where the press began. updateViewStatus then runs with
            // isPressed false, so it snaps the ball to a side and shrinks it to the ring.
            mParams.x = (int) (xDownInScreen - xInView);
            mParams.y = (int) (yDownInScreen - yInView);
            updateViewStatus();
        }
    }

    private static final String KEY_OPEN_BIG_WINDOW_TIME = "open_big_window_time";


    /**
     * Adds the screen height to the coin set's vertical translation over 2000 ms. The animator
     * starts on the next frame without an explicit start call, and repeated calls keep moving the
     * set further down because the offset is relative.
     */
    public void startCoinAnimator() {
        int endY = DeviceUtils.getScreenHeight(getContext());
        launcherCoinSet.animate().translationYBy(endY).setDuration(2000);
    }

}
