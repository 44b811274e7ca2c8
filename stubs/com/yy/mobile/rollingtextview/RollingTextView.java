// Stand-in for RollingText's RollingTextView (com.yy.mobile, not served): a TextView that shows the text set,
// without the rolling animation.
package com.yy.mobile.rollingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RollingTextView extends TextView {
    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
