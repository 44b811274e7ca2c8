/*
 * Draws one text, or a sequence of single-line texts, inside a rounded clip and rolls vertically
 * from each text to the next. Each text lives in a RollingViewConfig built from a ConfigBean; the
 * constructor builds a default bean from XML attributes and textAppearance, and createConfig and
 * setText(List) copy it. setTextWithConfig with animation stops everything through cancel,
 * rebuilds configList in a posted task and then runs start(). valueAnimator's update listener
 * stores the fraction and redraws, and its end listener advances index and posts delayRunnable for
 * the next roll until the last entry. onDraw reads index and currentFraction to place the incoming
 * text and the one before it.
 */
package com.garverix.component.feature.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.garverix.component.feature.R;
import com.garverix.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A view sized from the largest entry in configList; during a roll it draws both the entry at
 * index and the entry before it.
 */
public class CustomRollingTextView extends View {
    /**
     * The set of properties of the views' text that is used to draw on the canvas.
     */
    private List<RollingViewConfig> configList = new ArrayList<>();
    /**
     * The animator that drives the rolling transition between two texts.
     */
    private ValueAnimator valueAnimator;
    /**
     * Content area inside the padding, set in onSizeChanged; realignAndClipCanvasGravity offsets
     * text from its top-left corner.
     */
    private Rect viewBounds = new Rect();
    /**
     * Keeps the current index of the text.
     */
    private int index;

    /**
     * True from start() until the last roll ends or cancel() runs; delayRunnable checks it, so a
     * run that was already queued starts no roll once this is false.
     */
    private boolean isRunning;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that built the view.
     */
    private Handler timer;
    /**
     * Template from style attributes; copies of it give new beans its size, color, style, gravity,
     * direction and duration.
     */
    private ConfigBean defaultBean;
    /**
     * rectF and mPath are created once and reused by getPath, so onDraw does not allocate a new
     * shape on each frame.
     */
    private RectF rectF;
    private Path mPath;

    /**
     * The value of the current fraction of the animator.
     */
    private float currentFraction;
    /**
     * Posted by the end listener after the previous entry's delay; by then index already points at
     * the incoming entry, so the roll uses that entry's duration.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                valueAnimator.setDuration(configList.get(index).duration);
                valueAnimator.start();
            }
        }
    };

    public CustomRollingTextView(Context context) {
        this(context, null);
    }

    public CustomRollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRollingTextView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12sp in pixels: with a font scale of 1 and a display density of 2 this gives 24px.
        float defTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomRollingTextViewStyle,
                defStyleAttr, 0);

        ConfigBean configBean = null;
        // -1 marks that no textAppearance attribute was given.
        int resourceId = typedArray.getResourceId(R.styleable.CustomRollingTextViewStyle_android_textAppearance,
                -1);
        defaultBean = new ConfigBean();
        defaultBean.textSize = defTextSize;
        // Opaque black, used unless textAppearance or the view's attributes set a color.
        defaultBean.textColor = 0xFF000000;
        defaultBean.gravity = Gravity.START;
        if (resourceId != -1) {
            // The textAppearance style is applied first, then the view's own attributes are
            // applied to the same bean. The second call keeps any value its attributes do not set.
            TypedArray appearance = context.obtainStyledAttributes(
                    resourceId, R.styleable.CustomRollingTextViewStyle);
            applyTypedArray(appearance, defaultBean);
            appearance.recycle();
        }
        applyTypedArray(typedArray, defaultBean);
        typedArray.recycle();

        // configList starts with one entry wrapping defaultBean itself, so onDraw and the getters
        // find an entry at index 0 before any text is set.
        configBean = defaultBean;

        RollingViewConfig config = new RollingViewConfig();
        config.setBean(configBean);
        configList.add(config);
        //Creates the ValueAnimator that will be used to apply a rolling effect to the text.
        valueAnimator = ValueAnimator.ofInt(0, 1);

        //Called for all update events.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDraw turns this fraction into the vertical offsets of both texts.
                currentFraction = animation.getAnimatedFraction();
                invalidate();
            }
        });

        //Moves on to the next text when a rolling animation ends, or finishes on the last one.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With three entries: the first run ends, index becomes 1 and delayRunnable is
                // posted after entry 0's delay; the roll to entry 2 ends, index becomes 3, is
                // clamped back to 2, isRunning turns false and entry 2's collesed animator is
                // posted. With one entry the first run ends straight in the clamp branch.
                index++;
                if (index < configList.size()) {
                    // Reset so frames drawn during the delay show the incoming text fully offset
                    // and the previous text at rest.
                    currentFraction = 0;
                    postDelayed(delayRunnable, configList.get(index - 1).delay);
                } else {
                    // Guards the get calls below, which would throw on an empty list.
                    if (configList.size() <= 0) {
                        return;
                    }
                    index = configList.size() - 1;
                    isRunning = false;
                    // Runs after this callback returns; any exception from the lookup or from
                    // starting the animator is caught and dropped.
                    CustomRollingTextView.this.post(() -> {
                        try {
                            RollingViewConfig config = configList.get(index);
                            if (config.collesed != null) {
                                config.collesed.start();
                            }
                        } catch (Exception e) {
                        }
                    });
                }
                // Reports the entry now at index: the next entry when advancing, or the last entry
                // once the sequence has finished.
                RollingViewConfig config = configList.get(index);
                if (config.changeListener != null) {
                    config.changeListener.onChange(index, config.configBean);
                }
            }
        });

        timer = new Handler();
    }

    /**
     * Each attribute falls back to the bean's current value, so a second call on the same bean
     * keeps what the first call read. Duration and delay are set to 300 and 500 on every call,
     * whatever the attributes hold.
     */
    private ConfigBean applyTypedArray(TypedArray typedArray, ConfigBean configBean) {
        String text = typedArray.getString(R.styleable.
                CustomRollingTextViewStyle_android_text);
        float textSize = typedArray.getDimension(R.styleable.
                CustomRollingTextViewStyle_android_textSize, configBean.textSize);
        int textColor = typedArray.getColor(R.styleable.
                CustomRollingTextViewStyle_android_textColor, configBean.textColor);
        int gravity = typedArray.getInt(R.styleable.
                CustomRollingTextViewStyle_android_gravity, configBean.gravity);
        int duration = 300;
        int delay = 500;
        int textStyle = typedArray.getInt(R.styleable.CustomRollingTextViewStyle_android_textStyle, configBean.textStyle);
        configBean.textSize = textSize;
        // A missing or empty text attribute keeps the bean's text ("" by default), so measureText
        // and drawText never receive null from here.
        configBean.text = TextUtils.isEmpty(text) ? configBean.text : text;
        configBean.textColor = textColor;
        configBean.gravity = gravity;
        configBean.duration = duration;
        configBean.delay = delay;
        configBean.textStyle = textStyle;
        return configBean;
    }

    /**
     * Acts only on the entry at index, which during a roll is the incoming text.
     */
    public void setTextColor(int textColor) {
        RollingViewConfig config = configList.get(index);
        config.setTextColor(textColor);
    }

    public void setTextColorAlpha(float alpha) {
        RollingViewConfig config = configList.get(index);
        config.setTextColorAlpha(alpha);
    }

    public String getText() {
        RollingViewConfig config = configList.get(index);
        return config.getText();
    }

    /**
     * Returns a copy of defaultBean for callers to fill in and pass to setTextWithConfig.
     */
    public ConfigBean createConfig() {
        return defaultBean.copy();
    }

    /**
     * Stops the main animator, each entry's expand animator and, when the list is not empty, the
     * last entry's collesed animator, then drops queued delayRunnable posts. index and
     * currentFraction are left as they are; the setText methods reset index in their posted tasks.
     */
    private void cancel() {
        if (isRunning || valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        for (int i = 0;i < configList.size();i++) {
            RollingViewConfig config = configList.get(i);
            if (config.expand != null) {
                config.expand.cancel();
            }
            config = configList.get(configList.size() - 1);
            if (config.collesed != null) {
                config.collesed.cancel();
            }
        }

        // Removes a delayRunnable queued on the view or on timer.
        removeCallbacks(delayRunnable);
        timer.removeCallbacks(delayRunnable);
        isRunning = false;
    }

    /**
     * Starts the animations.
     */
    private void start() {
        // The first roll waits for the first entry's expand animator to end and is started by its
        // end listener, which removes itself once it runs.
        isRunning = true;
        if (index == 0) {
            RollingViewConfig config = configList.get(0);
            // Asks for a fresh measure and draw so the newly built list is sized and the first
            // text shown before anything animates.
            invalidate();
            requestLayout();
            if (config.expand != null) {
                config.expand.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The listener removes itself, so a later start() that reuses the same
                        // expand animator does not leave an extra listener that starts a second
                        // roll.
                        animator.removeListener(this);
                        valueAnimator.start();
                    }
                });
                config.expand.start();
            } else {
                valueAnimator.start();
            }
        } else {
            // Starts the roll from the current index on timer's next message.
            timer.post(() -> valueAnimator.start());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired size is the largest text plus padding; resolveSize fits it to the spec, e.g.
        // desired 120 gives 100 under AT_MOST 100, 200 under EXACTLY 200 and 120 under
        // UNSPECIFIED.
        int desiredWidth = computeDesiredWidth();
        int desiredHeight = computeDesiredHeight();

        int width = resolveSize(desiredWidth, widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Computes a desired width from the widest text plus the horizontal padding.
     *
     * @return The desired width.
     */
    public int computeDesiredWidth() {
        // Texts 80px and 120px wide with 8px padding on each side give 120 + 16 = 136.
        int desiredWidth = 0;

        for (int i = 0; i < configList.size(); i++) {
            RollingViewConfig config = configList.get(i);
            desiredWidth = Math.max(config.getTextWidth(), desiredWidth);
        }
        desiredWidth += getPaddingLeft() + getPaddingRight();
        return desiredWidth;
    }

    /**
     * Computes a desired height from the tallest text plus the vertical padding.
     *
     * @return The desired height.
     */
    public int computeDesiredHeight() {
        // Heights come from font metrics, so entries with the same size and typeface all report
        // the same height whatever their characters.
        int desiredHeight = 0;

        for (int i = 0; i < configList.size(); i++) {
            RollingViewConfig config = configList.get(i);
            desiredHeight = Math.max(config.getTextHeight(), desiredHeight);
        }
        desiredHeight += getPaddingTop() + getPaddingBottom();
        return desiredHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int maxWidth = 0;
        int maxHeight = 0;

        for (RollingViewConfig config : configList) {
            maxWidth = Math.max(maxWidth, config.getTextWidth());
            maxHeight = Math.max(maxHeight, config.getTextHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For w=200, h=60 and 10px padding on every side this gives (10, 10, 190, 50).
        viewBounds.set(getPaddingLeft(), getPaddingTop(),
                w - getPaddingRight(), h - getPaddingBottom());
    }

    /**
     * Builds a rounded rectangle over the measured size, with the corner radius from
     * ConvertUtils.dp2px(20f); onDraw clips to it, so text sliding past the edges is cut off
     * inside the rounded corners.
     */
    private Path getPath() {
        if (mPath == null) {
            mPath = new Path();
        }

        if (rectF == null) {
            rectF = new RectF();
        }

        rectF.top = 0;
        rectF.left = 0;
        rectF.bottom = getMeasuredHeight();
        rectF.right = getMeasuredWidth();

        mPath.reset();
        float radius = ConvertUtils.dp2px(20f, getContext());
        mPath.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
        return mPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = getPath();
        canvas.clipPath(path);

        // At index 0 the first text is drawn at rest with no offset from currentFraction, so the
        // first animator run holds it still for one duration.
        if (index == 0) {
            RollingViewConfig config = configList.get(index);
            canvas.save();
            realignAndClipCanvasGravity(canvas,
                    config,
                    config.getTextWidth(),
                    config.getTextHeight());

            // Moving down by the baseline offset lines the top of the font box up with the aligned
            // top, so y = 0 in drawText is the baseline.
            canvas.translate(0, config.getTextBaseLine());
            canvas.drawText(config.text, 0, config.text.length(), 0, 0,
                    config.textPaint);
            canvas.restore();
        } else {
            int previousDeltaY = 0;
            int newDeltaY = 0;
            RollingViewConfig config = configList.get(index);
            // With paddingBottom 10, text height 40 and fraction 0.25, the offset is 50 * 0.75 =
            // 37 after truncation: TOP places the text 37px above rest and BOTTOM 37px below, and
            // both reach 0 at fraction 1.
            switch (config.animationDirection) {
                case TOP: {
                    newDeltaY = -(int) ((getPaddingBottom() + config.getTextHeight()) * (1 - currentFraction));
                }
                break;
                case BOTTOM: {
                    newDeltaY = (int) ((getPaddingBottom() + config.getTextHeight()) * (1 - currentFraction));
                }
                break;
            }

            canvas.save();
            realignAndClipCanvasGravity(canvas,
                    config,
                    config.getTextWidth(),
                    config.getTextHeight());

            canvas.translate(0, config.getTextBaseLine());
            canvas.drawText(config.text, 0, newDeltaY, config.textPaint);
            canvas.restore();

            //The previous text moves out in the direction of the current text.
            RollingViewConfig previousConfig = configList.get(index - 1);
            // TOP moves the previous text down and BOTTOM moves it up, by (paddingTop + height) *
            // fraction; paddingTop 10, height 40 and fraction 0.5 give 25px.
            switch (config.animationDirection) {
                case TOP: {
                    previousDeltaY = (int) ((getPaddingTop() + previousConfig.getTextHeight()) * currentFraction);
                }
                break;
                case BOTTOM: {
                    previousDeltaY = -(int) ((getPaddingTop() + previousConfig.getTextHeight()) * currentFraction);
                }
                break;
            }

            canvas.save();
            realignAndClipCanvasGravity(canvas,
                    previousConfig,
                    previousConfig.getTextWidth(),
                    previousConfig.getTextHeight());

            canvas.translate(0, previousConfig.getTextBaseLine());
            canvas.drawText(previousConfig.text, 0, previousDeltaY, previousConfig.textPaint);
            canvas.restore();
        }
    }

    /**
     * Changes the location of the canvas based on the current view bounds.
     *
     * @param textWidth  The width of the text that is written on the canvas.
     * @param textHeight The height of the text that is written on the canvas.
     */
    private void realignAndClipCanvasGravity(Canvas canvas,
                                             RollingViewConfig config,
                                             int textWidth,
                                             int textHeight) {
        // Bottom, end and right gravity use the space left in viewBounds; both END and RIGHT put
        // the text against the right edge. Centering uses the largest entry instead of viewBounds:
        // widest text 120 and this text 80 give deltaX 20 whatever the view's width.
        int width = viewBounds.width();
        int height = viewBounds.height();
        float deltaX = 0;
        float deltaY = 0;

        if ((config.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            deltaY = height - textHeight;
        }
        if ((config.gravity & Gravity.END) == Gravity.END) {
            deltaX = width - textWidth;
        }
        if ((config.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            deltaX = width - textWidth;
        }
        if ((config.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            deltaY = (computeDesiredHeight() - textHeight - getPaddingTop() - getPaddingBottom()) / 2f;
        }
        if ((config.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            deltaX = (computeDesiredWidth() - textWidth - getPaddingLeft() - getPaddingRight()) / 2f;
        }
        canvas.translate(deltaX + viewBounds.left, deltaY + viewBounds.top);
    }

    /**
     * Sets text to the view.
     *
     * @param text The text that has to be set.
     */
    public void setText(final String text) {
        // The posted task cuts the list down to its first entry and replaces only its text, so
        // that entry keeps its paint, colors, gravity, delay, animators and listener.
        cancel();
        post(() -> {
            RollingViewConfig config;
            int indexValue = 0;
            index = 0;
            config = configList.remove(indexValue);
            configList.clear();
            configList.add(config);
            config.setText(text);
        });
    }

    /**
     * Each text gets a copy of defaultBean, so all share the style defaults and get ConfigBean's
     * default delay and no animators or listener.
     */
    public void setText(final List<String> texts, boolean animation) {
        List<ConfigBean> configBeans = new ArrayList<>();
        for (int i = 0;i < texts.size();i++) {
            ConfigBean bean = defaultBean.copy();
            bean.text = texts.get(i);
            configBeans.add(bean);
        }
        setTextWithConfig(configBeans, animation);
    }

    /**
     * Null or empty input returns before cancel, so a roll in progress carries on. With animation
     * each bean becomes a new entry in order and the sequence restarts from index 0; without it
     * only the first bean is applied to the kept first entry and the rest are ignored.
     */
    public void setTextWithConfig(final List<ConfigBean> configs, boolean animation) {
        if (configs == null) {
            return;
        }
        if (animation) {
            if (configs.size() <= 0) {
                return;
            }
            cancel();
            post(() -> {
                configList.clear();
                index = 0;
                for (int i = 0;i < configs.size();i++) {
                    RollingViewConfig config = new RollingViewConfig();
                    configList.add(config);
                    config.setBean(configs.get(i));
                }
                // start() is queued on timer after the list is rebuilt, so it sees index 0 and the
                // new entries.
                timer.post(() -> start());
            });
        } else {
            if (configs.size() <= 0) {
                return;
            }
            cancel();
            post(() -> {
                RollingViewConfig config;
                int indexValue = 0;
                index = 0;
                config = configList.remove(indexValue);
                configList.clear();
                configList.add(config);
                config.setBean(configs.get(0));
            });
        }
    }

    /**
     * Called from the main animator's end listener with the index now shown and that entry's bean.
     */
    public interface ChangeListener {
        void onChange(int index, ConfigBean config);
    }

    /**
     * setBean copies these fields into an entry once, so later edits to a bean change an existing
     * entry only through its configBean reference.
     */
    public static class ConfigBean {
        public float textSize;
        public int textColor;
        public int duration = 600;
        public ValueAnimator expand;
        public ValueAnimator collesed;
        public String text = "";
        public int textStyle = 0;
        public int gravity = Gravity.LEFT;
        public int delay = 1000;
        public ChangeListener changeListener;
        public boolean fix;
        public Direction animationDirection = Direction.BOTTOM;

        /**
         * Copies style and timing only; text, delay, animators, listener and fix fall back to the
         * field defaults ("" text, 1000 delay, null animators).
         */
        public ConfigBean copy() {
            ConfigBean configBean = new ConfigBean();
            configBean.duration = duration;
            configBean.textSize = textSize;
            configBean.textColor = textColor;
            configBean.textStyle = textStyle;
            configBean.gravity = gravity;
            configBean.animationDirection = animationDirection;
            return configBean;
        }
    }

    /**
     * The types of animation directions.
     */
    public enum Direction {
        TOP,
        BOTTOM,
    }

    /**
     * An inner class, so measure() can call the enclosing view's requestLayout and invalidate.
     */
    public class RollingViewConfig {
        private String text = "";

        private float textSize;
        public int textColor;
        public int gravity = Gravity.LEFT;
        public ConfigBean configBean;
        /**
         * Color without the alpha changes; setTextColorAlpha always starts from it, so repeated
         * alpha calls replace each other instead of compounding.
         */
        private int baseColor;
        private int textStyle = 0;
        public Direction animationDirection;
        public ValueAnimator expand;
        public ValueAnimator collesed;
        public ChangeListener changeListener;
        /**
         * Milliseconds this entry stays after its roll before the next roll starts; the end
         * listener reads it from index - 1.
         */
        long delay;
        public int duration;
        /**
         * The variable used to draw the text on the canvas.
         */
        private TextPaint textPaint;

        /**
         * Color and gravity are assigned before the three setters, and each setter runs measure();
         * the last one, setTextSize, measures with every new value in place.
         */
        public void setBean(ConfigBean bean) {
            this.configBean = bean;
            this.textColor = bean.textColor;
            this.baseColor = bean.textColor;
            this.gravity = bean.gravity;
            this.animationDirection = bean.animationDirection;
            this.duration = bean.duration;
            this.expand = bean.expand;
            this.collesed = bean.collesed;
            this.changeListener = bean.changeListener;
            this.delay = bean.delay;
            setText(bean.text);
            setTextStyle(bean.textStyle);
            setTextSize(bean.textSize);
        }

        /**
         * The width of the text that is written on the canvas.
         */
        int textWidth;

        /**
         * The height of the text that is written on the canvas.
         */
        int textHeight;

        /**
         * Sets the text of this View
         *
         * @param text The text of this View.
         */
        public void setText(String text) {
            this.text = text;
            measure();
        }

        /**
         * Sets the size of this View's text
         *
         * @param textSize The size of this View's text
         */
        public void setTextSize(float textSize) {
            this.textSize = textSize;
            measure();
        }

        /**
         * Updates the TextPaint and computes the width and height of the text
         */
        private void measure() {
            // The paint is created on first use and reused; the typeface is rebuilt on every call
            // from the current one.
            if (textPaint == null) {
                textPaint = new TextPaint();
            }

            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            // 1, 2 and 3 match the android:textStyle flags bold, italic and bold|italic; any other
            // value gives normal.
            switch (textStyle) {
                case 1:
                    textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD));
                    break;
                case 2:
                    textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.ITALIC));
                    break;
                case 3:
                    textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD_ITALIC));
                    break;
                default:
                    textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.NORMAL));
                    break;
            }
            textPaint.setTextSize(textSize);

            // Width is truncated to whole pixels; height spans the full font box (bottom - top)
            // rather than the glyphs of this text.
            textWidth = (int) textPaint.measureText(text);
            textHeight = (int) (textPaint.getFontMetrics().bottom -
                    textPaint.getFontMetrics().top);
            // These are the enclosing view's methods, so any change to an entry re-measures and
            // redraws the whole view.
            requestLayout();
            invalidate();
        }

        public void setTextStyle(int textStyle) {
            this.textStyle = textStyle;
            measure();
        }

        public String getText() {
            return text;
        }

        public float getTextSize() {
            return textSize;
        }

        int getTextWidth() {
            return textWidth;
        }

        int getTextHeight() {
            return textHeight;
        }

        /**
         * -top is the distance from the top of the font box to the baseline; a top of -38.5 gives
         * 38.
         */
        int getTextBaseLine() {
            return (int) -textPaint.getFontMetrics().top;
        }

        /**
         * Set the target text color,This will override configuration when initializing
         * @param textColor The new text color
         */
        public void setTextColor(int textColor) {
            this.textColor = textColor;
            this.baseColor = textColor;
            measure();
        }

        /**
         * Set the target text alpha,This will override configuration when initializing
         * @param alpha Range of 0~1
         */
        public void setTextColorAlpha(float alpha) {
            // alpha 0.5 gives (int) 127.5 = 127; red, green and blue come from baseColor and its
            // own alpha is replaced.
            int color = this.baseColor;
            int alpha1 = (int) (alpha * 255f);
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;
            this.textColor = Color.argb(alpha1, red, green, blue);
            measure();
        }
    }
}
