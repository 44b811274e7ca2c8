/*
 * Shows a looping image banner on a ViewPager, with dot indicators and timed auto-advance. When
 * there is more than one item, setData surrounds the items with copies of the last and first
 * images so the pager can scroll past either end. onPageSelected maps those edge copies back to
 * real pages, and onPageScrollStateChanged jumps to the real page once scrolling stops. A Runnable
 * and a Handler share isScrolling, releaseTime and mCurrentPosition to move one page per delay
 * period, except while the user drags or has just let go. Ticks stop on detach and start again on
 * attach.
 */
package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.FeatureItemsBean;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager extends FrameLayout implements
        ViewPager.OnPageChangeListener {
    private static final String TAG = "BannerViewPager";
    /**
     * WHEEL moves to the next page; WHEEL_WAIT only re-arms the timer.
     */
    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;
    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private int mIndicatorSelected;
    private int mIndicatorUnselected;
    private TextView mTitle;
    private ImageCycleViewListener mImageCycleViewListener;
    private ViewPagerAdapter mAdapter;
    private List<View> mViews = new ArrayList<>();
    private ImageView[] mIndicators;
    private boolean isScrolling = false;//利用滚动状态判断用户是否手动去切换banner
    private boolean isWheel = true;
    private int delay = 4000;
    private int mCurrentPosition = 0;//保存滚动的当前index
    private List<FeatureItemsBean> infos;
    /**
     * Time of the last auto-advance, or of the last scroll coming to rest; the runnable measures
     * from it so a page does not advance right after a manual swipe.
     */
    private long releaseTime = 0;
    private Handler handler;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_banner_view, this, true);
        mViewPager = findViewById(R.id.cycle_view_pager);
        mTitle = findViewById(R.id.cycle_title);
        mIndicatorLayout = findViewById(R.id.cycle_indicator);
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Advances only when the user is not dragging, but always resets releaseTime and
                // re-arms the runnable, so ticks keep coming during a drag.
                if (msg.what == WHEEL && mViews.size() > 0) {
                    if (!isScrolling) {
                        int max = mViews.size();
                        //不是手动暂停的时候去滚动banner到下一页
                        int nextPosition = (mCurrentPosition + 1) % max;
                        mViewPager.setCurrentItem(nextPosition, true);
                    }
                    releaseTime = System.currentTimeMillis();
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, delay);
                    return;
                }
                // Too soon after the last advance or swipe, so wait one more full delay.
                if (msg.what == WHEEL_WAIT && mViews.size() > 0) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, delay);
                }
            }
        };

    }

    public void setIndicators(int selected, int unselected) {
        mIndicatorSelected = selected;
        mIndicatorUnselected = unselected;
    }

    public void setData(List<FeatureItemsBean> infos,
                        ImageCycleViewListener listener) {
        setData(infos, listener, 0);
    }

    /**
     * @param index     开始显示的index(超出范围时为0, 轮播时内部会自动+1)
     */
    public void setData(List<FeatureItemsBean> imageInfo,
                        ImageCycleViewListener listener, int index) {
        // Null or empty data hides the banner and leaves the previous pages as they were.
        if (imageInfo == null || imageInfo.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        mViews.clear();

        this.infos = imageInfo;
        // More than one item turns looping on and posts the first tick.
        setWheel(infos.size() > 1);
        if (isWheel) {
            // The pages are [last, item0..itemN-1, first]; for example, items A,B,C give
            // C,A,B,C,A.
            mViews.add(getImageView(mContext, infos.get(imageInfo.size() - 1).imageUrl));
            for (int i = 0; i < infos.size(); i++) {
                mViews.add(getImageView(mContext, infos.get(i).imageUrl));
            }
            mViews.add(getImageView(mContext, infos.get(0).imageUrl));
        } else {
            for (int i = 0; i < infos.size(); i++) {
                mViews.add(getImageView(mContext, infos.get(i).imageUrl));
            }
        }

        if (mViews == null || mViews.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.mImageCycleViewListener = listener;

        int len = mViews.size();
        mIndicators = new ImageView[len];
        // One dot per real item, so the two copies get no dot; a non-looping banner gets no dots
        // added.
        if (isWheel && len > 1) {
            len = mViews.size() - 2;
            mIndicators = new ImageView[len];
            mIndicatorLayout.removeAllViews();
            for (int i = 0; i < mIndicators.length; i++) {
                mIndicators[i] = new ImageView(mContext);
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pp.setMargins(10, 0, 10, 0);
                mIndicators[i].setLayoutParams(pp);
                mIndicatorLayout.addView(mIndicators[i]);
            }
            setIndicator(0);
        }
        mAdapter = new ViewPagerAdapter();
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);//设置页面更新监听
        mViewPager.setAdapter(mAdapter);//设置填充ViewPager页面的适配器
        // An index out of range falls back to 0; in looping mode it moves up by one past the
        // leading copy, so index 0 opens page 1, the first real item.
        index = index >= 0 && index < mViews.size() ? index : 0;
        index = isWheel ? index + 1 : index;
        mViewPager.setCurrentItem(index);//设置当前显示页
    }

    private View getImageView(Context context, String imageUrl) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setBackgroundColor(Color.parseColor("#F2F3F6"));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
        Glide.with(context).load(imageUrl).into(imageView);
        relativeLayout.addView(imageView);
        return relativeLayout;
    }

    /**
     * 轮播控件的监听事件
     *
     */
    public static interface ImageCycleViewListener {
        /**
         * 单击图片事件
         */
        public void onImageClick(FeatureItemsBean info, int postion,
                                 View imageView);
    }

    /**
     * Runs every delay ms while looping: it sends WHEEL only if more than delay - 500 ms have
     * passed since releaseTime (3500 ms with the 4000 default), and WHEEL_WAIT otherwise.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mContext != null && isWheel) {
                if (System.currentTimeMillis() - releaseTime > delay - 500) {
                    handler.sendEmptyMessage(WHEEL);
                } else {
                    handler.sendEmptyMessage(WHEEL_WAIT);
                }
            }
        }
    };

    /**
     * 填充ViewPager的页面适配器
     *
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup view, int position) {
            View imageView = mViews.get(position);
            if (mImageCycleViewListener != null) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In looping mode mCurrentPosition is the page index (1..N for real
                        // pages), so the item is mCurrentPosition - 1 while the reported position
                        // stays the page index; a single-item banner always reports item 0.
                        if (isWheel) {
                            mImageCycleViewListener.onImageClick(
                                    infos.get(mCurrentPosition - 1),
                                    mCurrentPosition, v);
                        } else {
                            mImageCycleViewListener.onImageClick(infos.get(0),
                                    0, v);
                        }
                    }
                });
            }
            view.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, which is how
            // refreshData picks up changed images.
            return POSITION_NONE;
        }
    }

    private void setIndicator(int index) {
        // Sets every dot to the unselected drawable, then marks index if it is in range; any
        // exception while doing this is logged and swallowed.
        try{
            for (int i = 0; i < mIndicators.length; i++) {
                mIndicators[i]
                        .setBackgroundResource(mIndicatorUnselected);
            }
            if (mIndicators.length > index) {
                mIndicators[index]
                        .setBackgroundResource(mIndicatorSelected);
            }
        }catch (Exception e){
            Log.i(TAG, "指示器路径不正确");
        }

    }

    /**
     * Dragging sets isScrolling so a tick does not move the page under the user's finger; on idle,
     * releaseTime restarts the wait and the pager jumps without animation from a copy to its real
     * page; settling falls through and clears isScrolling.
     */
    public void onPageScrollStateChanged(int arg0) {
        if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
            return;
        } else if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            releaseTime = System.currentTimeMillis();
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }
        isScrolling = false;

    }

    // 当前的页面发生改变
    public void onPageSelected(int position) {
        // The leading copy (page 0) maps to max - 1 and the trailing copy (page max) maps to 1;
        // with 5 pages, page 0 becomes 3 and page 4 becomes 1. The dot index is that page minus 1.
        int max = mViews.size() - 1;
        mCurrentPosition = position;
        if (isWheel) {
            if (position == 0) {
                mCurrentPosition = max - 1;
            } else if (position == max) {
                mCurrentPosition = 1;
            }
            position = mCurrentPosition - 1;
        }
        setIndicator(position);
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 设置text值
     */
    public static void setText(TextView view, String text) {
        // A null text or view is ignored.
        if (text != null && view != null) {
            view.setText(text);
        }
    }

    public static void setText(TextView view, int num) {
        if (view != null) {
            // The int is shown as its decimal string.
            setText(view, num + "");
        }
    }

    /**
     * 设置是否轮播，开启时启动轮播
     */
    public void setWheel(boolean wheel) {
        // Turning looping on only schedules the first tick; turning it off stops later advances,
        // because the runnable checks isWheel.
        this.isWheel = wheel;
        if (isWheel) {
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * 刷新数据，当外部更改图片url后可以通过此方法进行刷新
     */
    public void refreshData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isWheel() {
        return isWheel;
    }

    /**
     * 设置Banner自动滚动的间隔,单位毫秒
     */
    public void setDelay(int delay) {
        // The runnable reads delay each time, so a new value applies from the next tick.
        this.delay = delay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a reattached view from running two chains of ticks.
        handler.removeCallbacks(runnable);
        if (isWheel) {
            handler.postDelayed(runnable, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops all pending ticks and messages so the handler stops driving the pager once the
        // view is detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
