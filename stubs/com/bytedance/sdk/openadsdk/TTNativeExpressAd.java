// Stand-in for the Pangle ad SDK (not served by any registry; ad services are not rebuilt):
// one loaded express (feed) ad and its listener. The stand-in never fills, so none is handed out.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    void render();

    void destroy();

    void setExpressInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {

        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
