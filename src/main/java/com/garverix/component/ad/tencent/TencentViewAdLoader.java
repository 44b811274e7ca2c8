/*
 * Requests a native express ad through the ad SDK for a ViewAdBean and reports its life cycle to
 * an IViewAdCallback. load initialises the SDK. requestAd then converts the bean's size to an
 * ADSize and starts a NativeExpressAD with a per-request listener that holds that bean and
 * callback. The listener renders the first returned view and passes it to the callback on render
 * success; this loader never adds it to the group given to load. remove destroys the ad views in a
 * group and detaches them.
 */
package com.garverix.component.ad.tencent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.garverix.component.ad.view.IViewAdCallback;
import com.garverix.component.ad.view.IViewAdLoader;
import com.garverix.component.ad.view.ViewAdBean;

import java.util.List;

/**
 * @description: <p> 腾讯广告_视图广告
 */
public class TencentViewAdLoader implements IViewAdLoader {
    @Override
    public String getName() {
        return TencentAdHelper.getName();
    }

    @Override
    public boolean isHold(ViewAdBean bean) {
        return TencentAdHelper.isHold(bean);
    }

    @Override
    public void load(Context context, ViewGroup viewGroup, ViewAdBean bean, IViewAdCallback callback) {
        if (!TencentAdHelper.init(context)) {
            callback.onFail(this, bean, IViewAdCallback.CODE_FAIL_INIT, "腾讯广告 sdk 初始化失败。");
            return;
        }
        requestAd(context, bean, callback);
    }

    private void requestAd(Context context, ViewAdBean bean, IViewAdCallback callback) {
        // match/wrap sizes map to full width (-1) and auto height (-2)
        int width = bean.width;
        // Any other value is treated as pixels and converted to dp: 720 px at density 2.0 gives
        // 720 / 2 + 0.5 = 360.5, cast to 360. Either sentinel collapses to one value per axis, so
        // a width of -2 still becomes full width.
        if (width != -1 && width != -2) {
            width = px2dip(context, width);
        } else {
            width = -1;
        }
        int height = bean.height;
        if (height != -1 && height != -2) {
            height = px2dip(context, height);
        } else {
            // In the same way, a height of -1 becomes auto height rather than match parent.
            height = -2;
        }
        ADSize adSize = new ADSize(width, height);
        NativeExpressAD.NativeExpressADListener listener = new MyNativeExpressADListener(bean, callback);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, bean.adSenseId, listener);
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void destroy(Context context) {
    }

    @Override
    public void remove(Context context, ViewGroup viewGroup) {
        // The index only moves past children that are kept, because removeView shifts the next
        // child into the current slot.
        for (int i = 0; i < viewGroup.getChildCount(); ) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof NativeExpressADView) {
                ((NativeExpressADView) view).destroy();
                viewGroup.removeView(view);
            } else {
                i++;
            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest integer instead of
     * truncating them.
     */
    private static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    class MyNativeExpressADListener implements NativeExpressAD.NativeExpressADListener {
        private final ViewAdBean bean;
        private final IViewAdCallback callback;

        MyNativeExpressADListener(ViewAdBean bean, IViewAdCallback callback) {
            this.bean = bean;
            this.callback = callback;
        }

        @Override
        public void onNoAD(AdError adError) {
            callback.onFail(TencentViewAdLoader.this, bean, adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Load success is reported before rendering, and only the first view in the list is
            // used.
            callback.onLoadSuccess(TencentViewAdLoader.this, bean);
            NativeExpressADView ad = list.get(0);
            ad.render();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            callback.onClick(TencentViewAdLoader.this, bean, nativeExpressADView);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            callback.onClose(TencentViewAdLoader.this, bean, nativeExpressADView);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // A render failure arrives after onLoadSuccess was already sent, so callers can see
            // success and then failure for the same bean.
            callback.onFail(TencentViewAdLoader.this, bean, IViewAdCallback.CODE_FAIL_RENDER, "腾讯视图广告渲染失败");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            // The rendered view reaches the caller only here and in the click and close callbacks;
            // onShow follows straight away without waiting for exposure.
            callback.onRenderSuccess(TencentViewAdLoader.this, bean, nativeExpressADView);
            callback.onShow(TencentViewAdLoader.this, bean, nativeExpressADView);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        }
    }
}
