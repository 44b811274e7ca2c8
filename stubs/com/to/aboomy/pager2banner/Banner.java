// Stand-in for pager2banner's Banner (com.to.aboomy, not served): a small working page banner. A horizontal
// RecyclerView that snaps one page at a time shows the adapter's pages; with auto-play on it turns to the next
// page (back to the first after the last) every turning time while attached, and an IndicatorView shows
// the page count and the current page.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class Banner extends FrameLayout {
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private IndicatorView indicator;
    private boolean autoPlay;
    private long turningTime = 3000L;
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = itemCount();
            if (count > 1) {
                // After the last page this scrolls back across every page to position 0, unlike
                // pager2banner, whose default endless loop moves forward onto a copy of the first
                // page.
                current = (current + 1) % count;
                pager.smoothScrollToPosition(current);
                updateIndicator();
            }
            schedule();
        }
    };

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            current = Math.max(0, Math.min(current, itemCount() - 1));
            updateIndicator();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View page = newState == RecyclerView.SCROLL_STATE_IDLE ? snapHelper.findSnapView(layoutManager) : null;
                if (page != null) {
                    current = layoutManager.getPosition(page);
                    updateIndicator();
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView.Adapter getAdapter() {
        return pager.getAdapter();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = pager.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        pager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        current = 0;
        updateIndicator();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    public void setAutoTurningTime(long turningTime) {
        this.turningTime = turningTime;
        schedule();
    }

    public void setIndicator(IndicatorView indicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        updateIndicator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        removeCallbacks(turn);
        if (autoPlay && isAttachedToWindow()) {
            postDelayed(turn, turningTime);
        }
    }

    private int itemCount() {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setPages(itemCount(), current);
        }
    }
}
