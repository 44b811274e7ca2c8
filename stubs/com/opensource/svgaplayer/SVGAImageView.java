// Stand-in for SVGAPlayer (not served by any registry): the animation view. The renderer is not
// rebuilt, so it is a plain ImageView that shows its drawable as it is; starting, stepping and
// looping do nothing, and a clearing stop removes the drawable.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
    }

    public void startAnimation() {
    }

    public void stepToFrame(int frame, boolean andPlay) {
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        if (clear) {
            setImageDrawable(null);
        }
    }
}
