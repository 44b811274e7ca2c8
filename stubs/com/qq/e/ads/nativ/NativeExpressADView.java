// Stand-in for the Tencent GDT ad SDK (not served by any registry; ad services are not rebuilt):
// the view of one loaded express ad. The stand-in never fills, so none is handed out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
