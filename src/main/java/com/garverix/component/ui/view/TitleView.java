/*
 * Title bar that inflates a shared layout holding a back image and a title text, and lets callers
 * swap in custom left, center and right views. Views built in code inflate the layout in the
 * context-only constructor; views from XML inflate it in onFinishInflate. Until then the back and
 * title views are null, which is why the title setters check for null. Custom views are inserted
 * at child indexes 0, 1 and 2, each replacing any earlier custom view in the same slot.
 */
package com.garverix.component.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 标题
 */
public class TitleView extends FrameLayout {
    private TextView titleTextView;
    private ImageView backImageView;
    private View customLeftView;
    private View customRightView;
    private View customCenterView;

    public TitleView(Context context) {
        super(context);
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for XML inflation. A TitleView built in code inflates its
        // layout in the context-only constructor instead.
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ui_common_layout_title, this, true);
        backImageView = findViewById(R.id.image);
        titleTextView = findViewById(R.id.text);
    }

    public ImageView getBackImageView() {
        return backImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setFinishClickListener(Activity activity) {
        if (activity == null) {
            return;
        }
        // Uses the back image when present and falls back to the custom left view once
        // setCustomLeftView has removed the image.
        View v = backImageView == null ? customLeftView : backImageView;
        v.setOnClickListener(v1 -> activity.finish());
    }

    public View getCustomLeftView() {
        return customLeftView;
    }

    /**
     * Installing a left view removes the back image for good, so afterwards getBackImageView
     * returns null and setFinishClickListener attaches to the custom view.
     */
    public void setCustomLeftView(View customLeftView) {
        if (backImageView != null) {
            removeView(backImageView);
            backImageView = null;
        }
        if (this.customLeftView != null) {
            removeView(this.customLeftView);
        }
        this.customLeftView = customLeftView;
        addView(customLeftView, 0);
    }

    public View getCustomCenterView() {
        return customCenterView;
    }

    public void setCustomCenterView(View customCenterView) {
        if (this.customCenterView != null) {
            removeView(this.customCenterView);
            this.customCenterView = null;
        }
        this.customCenterView = customCenterView;
        addView(customCenterView, 1);
    }

    public void setCustomRightView(View customRightView) {
        if (this.customRightView != null) {
            removeView(this.customRightView);
        }
        this.customRightView = customRightView;
        addView(customRightView, 2);
    }

    public View getCustomRightView() {
        return customRightView;
    }

    /**
     * Does nothing if the layout has not been inflated yet; the title is not stored for later.
     */
    public void setTitle(int titleId) {
        if (titleTextView != null) {
            titleTextView.setText(titleId);
        }
    }

    public void setTitle(String text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }
}
