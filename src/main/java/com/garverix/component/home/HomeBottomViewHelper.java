/*
 * Builds a bottom-tab view made of an image and a text label and wraps it in a helper object that
 * modules can return from getBottomView. The static newHelper factories inflate a layout and look
 * up its children with the ids img and text. The two-state factories tie both the image and the
 * text color to the selected state, so setSelected changes the whole appearance in one call. The
 * single-resource factory sets one fixed image and color.
 */
package com.garverix.component.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class HomeBottomViewHelper {

    /**
     * Root of the inflated tab; getView returns it for adding to the bottom container.
     */
    private View bottomView;
    private ImageView imageView;
    private TextView textView;

    public HomeBottomViewHelper(View bottomView, ImageView imageView, TextView textView) {
        this.bottomView = bottomView;
        this.imageView = imageView;
        this.textView = textView;
    }

    public View getView() {
        return bottomView;
    }

    public @NonNull
    ImageView getImageView() {
        return imageView;
    }

    public @NonNull
    TextView getTextView() {
        return textView;
    }

    /**
     * The state list drawable and color list built in newHelper react to this flag, so true shows
     * selectImg and selectColor and false the unselected pair.
     */
    public void setSelected(boolean select) {
        bottomView.setSelected(select);
        textView.setSelected(select);
        imageView.setSelected(select);
    }

    public static HomeBottomViewHelper newHelper(Context context, ViewGroup parent, @LayoutRes int LayoutId) {
        // Inflated without attaching, so parent only supplies layout params and the caller adds
        // the view; the layout is expected to contain views with ids img and text.
        View c = LayoutInflater.from(context).inflate(LayoutId, parent, false);
        ImageView img = c.findViewById(R.id.img);
        TextView tv = c.findViewById(R.id.text);

        return new HomeBottomViewHelper(c, img, tv);
    }

    public static HomeBottomViewHelper newHelper(Context context, ViewGroup parent,
                                                 @DrawableRes int selectImg,
                                                 @DrawableRes int unSelectImg,
                                                 @StringRes int res,
                                                 @ColorRes int selectColor,
                                                 @ColorRes int unSelectColor) {
        // Resolves the string resource and delegates to the String overload.
        return newHelper(context, parent, selectImg, unSelectImg,
                context.getString(res), selectColor, unSelectColor);
    }

    public static HomeBottomViewHelper newHelper(Context context, ViewGroup parent,
                                                 @DrawableRes int defaultImg,
                                                 @StringRes int res,
                                                 @ColorRes int color) {
        // Fixed image and color, so the selected state does not change this tab's appearance.
        View c = LayoutInflater.from(context).inflate(R.layout.common_layout_home_tab, parent, false);
        ImageView img = c.findViewById(R.id.img);
        img.setImageResource(defaultImg);
        TextView tv = c.findViewById(R.id.text);
        tv.setTextColor(ContextCompat.getColor(context, color));
        tv.setText(res);

        return new HomeBottomViewHelper(c, img, tv);
    }

    public static HomeBottomViewHelper newHelper(Context context, ViewGroup parent,
                                                 @DrawableRes int selectImg,
                                                 @DrawableRes int unSelectImg,
                                                 @NonNull String text,
                                                 @ColorRes int selectColor,
                                                 @ColorRes int unSelectColor) {
        View c = LayoutInflater.from(context).inflate(R.layout.common_layout_home_tab, parent, false);
        ImageView img = c.findViewById(R.id.img);

        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, and the empty state set matches
        // everything, so the selected entry must be added first.
        drawable.addState(new int[]{android.R.attr.state_selected},
                context.getResources().getDrawable(selectImg));
        drawable.addState(new int[]{},
                context.getResources().getDrawable(unSelectImg));
        img.setImageDrawable(drawable);

        TextView tv = c.findViewById(R.id.text);
        // The same first-match rule applies to ColorStateList, which is why the selected state set
        // comes before the empty one.
        ColorStateList colorStateList =
                new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                        new int[]{ContextCompat.getColor(context, selectColor),
                                ContextCompat.getColor(context, unSelectColor)});
        tv.setTextColor(colorStateList);
        tv.setText(text);

        return new HomeBottomViewHelper(c, img, tv);
    }
}
