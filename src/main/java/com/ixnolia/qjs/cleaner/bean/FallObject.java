/*
 * Animates falling sprites. A Builder fixes one kind's drawable, size, speed and wind, and the
 * copy constructor clones that kind into an instance placed at random in a parent of a given size.
 * Each drawObject call moves the instance by its own speed and drift. Once it leaves the view it
 * wraps back to just above the top with new random values, then draws at its bounds. All instances
 * share one Random, so copies of one kind still fall at different paces.
 */
package com.ixnolia.qjs.cleaner.bean;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * One kind of falling object (a drawable with its size, speed and wind), and each copy of it that
 * falls in a view: it drifts down, sways with the wind and starts again at the top.
 */
public class FallObject {

    /**
     * Shared by every instance and by the Builder-made kinds; used only to pick start positions,
     * speeds and drift.
     */
    private static final Random RANDOM = new Random();

    private final Drawable drawable;
    private final int speed;
    private final int width;
    private final int height;
    private final int wind;

    /**
     * Fixed when the copy is made; the wrap check in drawObject compares against these, not
     * against the live view size.
     */
    private int parentWidth;
    private int parentHeight;
    private float x;
    private float y;
    /**
     * Per-instance values drawn by restart from the kind's speed and wind; they stay constant
     * until the next wrap.
     */
    private float objectSpeed;
    private float objectWind;

    private FallObject(Builder builder) {
        drawable = builder.drawable;
        speed = builder.speed;
        width = builder.width;
        height = builder.height;
        wind = builder.wind;
    }

    /**
     * A copy of the kind at a random place in a view of the given size.
     */
    public FallObject(FallObject kind, int parentWidth, int parentHeight) {
        // Rebuilds the kind's settings through a Builder, so the copy gets the same drawable,
        // size, speed and wind but its own position and motion.
        this(kind.toBuilder());
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        // nextInt needs a positive bound and throws on 0, so a parent that has not been measured
        // yet is treated as 1 pixel wide.
        x = RANDOM.nextInt(Math.max(parentWidth, 1));
        // A negative y up to one parent height above the top staggers the entry, so copies do not
        // all appear at once.
        y = -RANDOM.nextInt(Math.max(parentHeight, 1));
        restart();
    }

    private Builder toBuilder() {
        return new Builder(drawable).setSpeed(speed).setSize(width, height).setWind(wind);
    }

    private void restart() {
        // Speed is scaled by a factor in [0.5, 1.5); with speed 10 each draw moves the object 5 to
        // 15 pixels down.
        objectSpeed = speed * (0.5f + RANDOM.nextFloat());
        // Drift falls in (-wind/2, wind/2); with wind 10 the object slides between -5 and 5 pixels
        // sideways per draw, and wind 0 keeps it straight.
        objectWind = wind == 0 ? 0 : (RANDOM.nextFloat() * 2 - 1) * wind / 2f;
    }

    public void drawObject(Canvas canvas) {
        // Position advances once per call, so speed and wind are pixels per drawn frame.
        y += objectSpeed;
        x += objectWind;
        // Wraps once the top edge is below the parent, or the object is fully past the left edge
        // or starts beyond the right edge.
        if (y > parentHeight || x < -width || x > parentWidth) {
            // Restarting at minus height puts the object just out of sight above the top.
            y = -height;
            x = RANDOM.nextInt(Math.max(parentWidth, 1));
            restart();
        }
        drawable.setBounds((int) x, (int) y, (int) x + width, (int) y + height);
        drawable.draw(canvas);
    }

    public static final class Builder {
        private final Drawable drawable;
        private int speed = 10;
        private int width;
        private int height;
        private int wind;

        public Builder(Drawable drawable) {
            this.drawable = drawable;
            // Defaults the size to the drawable's intrinsic size; drawables without one report -1,
            // so setSize is needed for them.
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }

        public Builder setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setWind(int wind) {
            this.wind = wind;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
