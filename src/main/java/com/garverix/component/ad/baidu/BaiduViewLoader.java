/*
 * Serves Baidu native feed ads as views, pairing responses with waiting callers in
 * first-in-first-out order. load hands out a cached response immediately when one exists.
 * Otherwise it queues the caller and starts a network request, unless one is already running.
 * Results are appended to the response cache and handed out in order, and another request is made
 * if there are still more callers than responses. Each served response becomes a big-image view
 * whose clicks go to both the callback and the response.
 */
package com.garverix.component.ad.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.garverix.component.ad.view.BigImageViewAdFactory;
import com.garverix.component.ad.view.IViewAdCallback;
import com.garverix.component.ad.view.IViewAdFactory;
import com.garverix.component.ad.view.IViewAdLoader;
import com.garverix.component.ad.view.MultiViewAdFactory;
import com.garverix.component.ad.view.ViewAdBean;

import java.util.LinkedList;
import java.util.List;

public class BaiduViewLoader implements IViewAdLoader {

    /**
     * Responses fetched but not yet handed to a caller.
     */
    private List<NativeResponse> list = new LinkedList<>();
    /**
     * Callers still waiting. Entry i here belongs to entry i of beans, so both lists are always
     * added to and removed from together.
     */
    private List<IViewAdCallback> cache = new LinkedList<>();
    private List<ViewAdBean> beans = new LinkedList<>();

    private IViewAdFactory factory;
    /**
     * True while a request is in flight. Later loads only queue and wait for it.
     */
    private volatile boolean request;

    /**
     * Only the big-image factory is registered, so every ad is rendered as a big-image view.
     */
    public BaiduViewLoader() {
        List<IViewAdFactory> list = new LinkedList<>();
        list.add(new BigImageViewAdFactory());
        factory = new MultiViewAdFactory(list);
    }

    @Override
    public String getName() {
        return BaiduAdHelper.getName();
    }

    @Override
    public boolean isHold(ViewAdBean ad) {
        return BaiduAdHelper.isHold(ad);
    }

    @Override
    public void load(Context context, final ViewGroup group, final ViewAdBean ad, IViewAdCallback callback) {
        if (!BaiduAdHelper.init(context)) {
            callback.onFail(this, ad, IViewAdCallback.CODE_FAIL_INIT, "百度广告 sdk 初始化失败。");
            return;
        }
        // After every successful response the loop empties either the waiting callers or the
        // cached responses. A cached response therefore means no one is waiting, and serving this
        // caller first skips no one.
        if (!list.isEmpty()) {
            callLoadSuccess(ad, group, list.remove(0), callback);
            return;
        }
        cache.add(callback);
        beans.add(ad);
        if (request) {
            return;
        }
        requestAd(context, group, ad);
    }

    /**
     * The group of the call that started the request is used for every callback it serves.
     */
    private void requestAd(final Context context, final ViewGroup group, final ViewAdBean bean) {
        request = true;
        new BaiduNative(context, bean.adSenseId, new BaiduNative.BaiduNativeNetworkListener() {

            @Override
            public void onNativeFail(NativeErrorCode code) {
                // A failure fails every waiting callback with the error's ordinal and name. The
                // flag is cleared first, so a load made from one of their onFail calls starts a
                // new request.
                request = false;
                onLoadFail(code.ordinal(), code.name());
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && list.size() > 0) {
                    onLoadSuccess(context, group, bean, list);
                } else {
                    // An empty result ends the request and fails every waiting callback.
                    request = false;
                    onLoadFail(-1, "百度广告无填充。");
                }
            }

        }).makeRequest( new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build());
    }

    /**
     * The count is fixed before the loop. Callers queued by a load made from inside onFail are
     * appended behind the originals and are not failed here.
     */
    private void onLoadFail(int code, String message) {
        for (int waiting = cache.size(); waiting > 0; waiting--) {
            cache.remove(0).onFail(this, beans.remove(0), code, message);
        }
    }

    private void onLoadSuccess(final Context context, final ViewGroup group, final ViewAdBean bean, List<NativeResponse> list) {
        this.list.addAll(list);
        // For example, with 3 callers waiting and 2 ads returned, a new request starts and 2
        // callers are served while 1 waits. With 5 ads returned for 3 callers, the flag clears, 3
        // callers are served and 2 ads stay cached for later loads.
        if (this.list.size() < cache.size()) {
            // Follow-up requests reuse the first caller's context, group and bean.
            requestAd(context, group, bean);
        } else {
            request = false;
        }
        while (!(cache.isEmpty() || this.list.isEmpty())) {
            callLoadSuccess(beans.remove(0), group, this.list.remove(0), cache.remove(0));
        }
    }

    /**
     * The callback hears load success, then render success, then show, all in one pass.
     */
    private void callLoadSuccess(final ViewAdBean bean, final ViewGroup group, final NativeResponse response, final IViewAdCallback callback) {
        callback.onLoadSuccess(this, bean);
        View view = factory.getView(group, new BaiduAdInfo(response));
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onClick(BaiduViewLoader.this, bean, v);
                // The caller is told of the click before the response handles it.
                response.handleClick(v);
            }

        });
        callback.onRenderSuccess(this, bean, view);
        callback.onShow(this, bean, view);
    }

    @Override
    public void remove(Context context, ViewGroup group) {
        // Clears every view in the group, not only those made by this loader.
        group.removeAllViews();
    }

    /**
     * Nothing is released here, and cached responses and waiting callers stay in their lists.
     */
    @Override
    public void destroy(Context context) {

    }

}
