/*
 * Combines a falling-object animation, a centre image and a tip text in one inflated layout. It
 * starts a new fall each time it is made visible, and it uses the snow drawable unless a caller
 * swaps it first.
 */
package com.ixnolia.qjs.cleaner.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixnolia.qjs.cleaner.R;
import com.ixnolia.qjs.cleaner.bean.FallObject;

public class CustomFallingView extends ConstraintLayout {

  private FallingView fallingView;
  private Drawable fallingDrawable;
  private TextView tipsTv;
  private ImageView centerIv;
  private Context context;

  public CustomFallingView(Context context) {
    this(context, null);
  }

  public CustomFallingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomFallingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    // The default drawable is loaded before inflation so that startFalling always has one.
    fallingDrawable = context.getDrawable(R.drawable.snow);
    initView(context);
  }

  private void initView(Context context) {
    // Inflating with this layout as root makes the layout's views children of this
    // ConstraintLayout.
    View view = LayoutInflater.from(context).inflate(R.layout.falling_view_layout, this);
    fallingView = view.findViewById(R.id.cool_falling_view);
    centerIv = view.findViewById(R.id.falling_center_pic);
    tipsTv = view.findViewById(R.id.falling_tips);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Each call with VISIBLE runs startFalling again, passing another freshly built FallObject to
    // the falling view.
    if (visibility == VISIBLE) {
      startFalling();
    }
  }

  public void startFalling() {
    FallObject fallObject = new FallObject.Builder(fallingDrawable)
            .setSpeed(7).setSize(120, 120)
            .setWind(5)
            .build();
    fallingView.addFallObject(fallObject, 20);
  }

  /**
   * A null drawable is ignored. The drawable is read only when startFalling builds an object, so a
   * change shows from the next start on.
   */
  public void setFallingDrawable(Drawable drawable) {
    if (drawable != null) {
      this.fallingDrawable = drawable;
    }
  }

  /**
   * A null argument is ignored and the current image stays.
   */
  public void setCenterBackground(Drawable drawable) {
    if (drawable != null) {
      centerIv.setImageDrawable(drawable);
    }
  }

  /**
   * Null or empty text is ignored, leaving the previous tip shown.
   */
  public void setFallingTips(String tips) {
    if (!TextUtils.isEmpty(tips)) {
      tipsTv.setText(tips);
    }
  }
}
