/*
 * Base JS-bridge function that turns a page's JSON request into a share on the platform a subclass
 * picks. execute parses the request into a ShareBean. For the two WeChat platforms it registers
 * the login app key and secret from the stored Config with Umeng and picks an app list. It then
 * hands everything to ShareCenter with a callback that also toasts errors. Subclasses supply
 * getSharePlatform and may override getCallback to receive share results.
 */
package com.ixnolia.qjs.share.functions;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.SharePlatform;
import com.garverix.component.store.config.Config;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.GsonUtils;
import com.garverix.utils.ToastUtils;
import com.umeng.socialize.PlatformConfig;
import com.ixnolia.qjs.share.ShareBean;
import com.ixnolia.qjs.share.ShareCallbackAdapter;
import com.ixnolia.qjs.share.ShareCenter;

/**
 * @Description 分享的具体实现
 */
public abstract class AbsShareFunction implements Function {

    @Override
    public JsonElement execute(JsBridgeContext jsBridgeContext, JsonElement request, String responseCallBackId) {
        // The share flow and the error toast both need a live Activity, so without one the call
        // returns FALSE at once.
        final Activity activity = jsBridgeContext.getActivity();
        if (activity == null) {
            return GsonUtils.FALSE;
        }
        ShareBean shareBean;
        try {
            // Malformed JSON and a null parse result both end in FALSE, so no share starts.
            shareBean = GsonUtils.gson.fromJson(request, ShareBean.class);
            if (shareBean == null) {
                return GsonUtils.FALSE;
            }
        } catch (JsonSyntaxException e) {
            return GsonUtils.FALSE;
        }

        SharePlatform platform = getSharePlatform();
        String shareAppList = "";
        // Only WeChat shares set platform keys and choose an app list; for any other platform
        // shareAppList stays empty when passed to ShareCenter.
        if (platform == SharePlatform.WX_TIMELINE || platform == SharePlatform.WX_SESSION) {
            Config config = ProviderHelper.firstByValueType(Config.class, "config");
            PlatformConfig.setWeixin(config.wxLoginConfig.appKey, config.wxLoginConfig.appSecret);
            if (platform == SharePlatform.WX_TIMELINE) {
                shareAppList = config.getShareTimeLineAppList();
            } else {
                shareAppList = config.getShareAppList();
            }

        }
        // Wraps the subclass callback; the toast is skipped once the activity is finishing or
        // destroyed, so no toast targets a closing screen.
        ShareCallbackAdapter callBack = new ShareCallbackAdapter(getCallback()) {
            @Override
            public void onError(SharePlatform platform, Throwable e) {
                super.onError(platform, e);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils.show(activity, e.getMessage());
                }
            }
        };
        ShareCenter.toShare(activity, shareBean.toShare(activity), platform, shareAppList, callBack);

        // TRUE only means the share was handed off; its outcome goes to the adapter callback, not
        // to this return value.
        return GsonUtils.TRUE;
    }

    /**
     * Default hook gives the adapter no extra callback; override it to observe share results.
     */
    protected IShareCallBack getCallback() {
        return null;
    }

    /**
     * 获取分享类型
     * @return SharePlatform
     */
    protected abstract SharePlatform getSharePlatform();
}
