/*
 * Runs the frame animation set as this image view's background. startAnimation must run before
 * stopAnimation, since only startAnimation captures the drawable.
 */
package com.ixnolia.qjs.cleaner.view.ring;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AnimImageViewLoader  extends AppCompatImageView{
    private AnimationDrawable frameAnimation;
    public AnimImageViewLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimImageViewLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageViewLoader(Context context) {
        super(context);
    }
    public void startAnimation(){
        // The background must be an AnimationDrawable or the cast throws; starting is posted so it
        // runs after the current message.
        frameAnimation =(AnimationDrawable) getBackground();
        post(() -> frameAnimation.start());
    }
    public void stopAnimation(){
        post(() -> frameAnimation.stop());
    }
}
