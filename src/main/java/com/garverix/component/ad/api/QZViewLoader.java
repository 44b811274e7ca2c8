/*
 * Loads API view ads into containers and queues callers while a request is in flight. load hands
 * out a leftover ad at once if one exists; otherwise it appends the callback, bean and group to
 * three parallel queues and starts a request unless one is already pending. A successful response
 * adds its ads to the list and asks again if there are fewer new ads than queued callers, then
 * pairs ads with callers first-in, first-out. A failed or empty response fails every queued
 * caller. Each ad handed out gets a listener that forwards its events, and is then rendered.
 */
package com.garverix.component.ad.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garverix.component.ad.api.sdk.core.QZAdNative;
import com.garverix.component.ad.api.sdk.core.app.AdParam;
import com.garverix.component.ad.api.sdk.core.app.QZAdSdk;
import com.garverix.component.ad.api.sdk.core.view.QZViewAd;
import com.garverix.component.ad.view.IViewAdCallback;
import com.garverix.component.ad.view.IViewAdLoader;
import com.garverix.component.ad.view.ViewAdBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述：API 广告 view ad
 */
public class QZViewLoader implements IViewAdLoader {
    /**
     * True from the moment requestAd runs until a response ends the request; while it is set, load
     * only queues.
     */
    private volatile boolean   request;
    /**
     * Ads received but not yet given to a caller; the surplus from a response that held more ads
     * than waiting callers is served by later load calls.
     */
    private List<QZViewAd>     list  = new LinkedList<>();
    /**
     * Entry i of cache, beans and groups comes from the same load call, so all three are always
     * added and removed together to stay aligned.
     */
    private List<IViewAdCallback> cache = new LinkedList<>();
    private List<ViewAdBean>   beans  = new LinkedList<>();
    private List<ViewGroup>    groups = new LinkedList<>();


    @Override
    public String getName() {
        return ApiAdHelper.getName();
    }

    @Override
    public boolean isHold(ViewAdBean bean) {
        return ApiAdHelper.isHold(bean);
    }

    /**
     * 加载 API 广告。先请求一次广告，然后缓存广告，根据 callback 数量进行多次请求
     *
     * @param context  上下文
     * @param group    广告容器
     * @param bean     广告业务数据
     * @param callback 回调通知
     */
    @Override
    public void load(Context context, final ViewGroup group, final ViewAdBean bean, IViewAdCallback callback) {
        // Init failure is reported directly and nothing is queued.
        if (!ApiAdHelper.init(context)) {
            callback.onFail(this, bean, IViewAdCallback.CODE_FAIL_INIT, "API 广告 sdk 初始化失败。");
            return;
        }

        // A leftover ad serves this call without any request, and the caller never enters the
        // queues.
        if (!list.isEmpty()) {
            // 可以取出来用
            callLoadSuccess(bean, group, list.remove(0), callback);
            return;
        }

        // 放入到 callback 缓存中
        cache.add(callback);
        beans.add(bean);
        groups.add(group);
        // A pending request's response will also serve this newly queued caller, so a second
        // request is not started.
        if (request) {
            return;
        } else {
            requestAd(context, group, bean);
        }
    }

    private void requestAd(final Context context, final ViewGroup group, final ViewAdBean bean) {
        request = true;
        // Asks for one ad under the bean's adSenseId, with the express and image sizes both set to
        // the bean's width and height.
        QZAdSdk.INSTANCE.getAdManager()
                .createAdNative(context)
                .loadViewAd(new AdParam.Builder()
                        .setAdCount(1)
                        .setCodeId(bean.adSenseId)
                        .setExpressViewAcceptedSize(bean.width, bean.height)
                        .setImageAcceptedSize(bean.width, bean.height)
                        .build(), new QZAdNative.ViewAdListener() {
                    @Override
                    public void onViewAdLoad(List<? extends QZViewAd> list) {
                        if (list.size() > 0) {
                            onLoadSuccess(context, group, bean, list);
                        } else {
                            // An empty result ends the request and fails every waiting callback,
                            // with the SDK's code for no ad data.
                            request = false;
                            onLoadFail(200000, "没有广告数据");
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // One error fails every queued callback; the flag is cleared first, so a
                        // load made from one of their onFail calls starts a fresh request.
                        request = false;
                        onLoadFail(i, s);
                    }
                });
    }

    private void onLoadFail(int i, String s) {
        // The count is fixed before the loop, so a caller queued by a load made from inside onFail
        // stays queued for its own new request.
        for (int waiting = cache.size(); waiting > 0; waiting--) {
            IViewAdCallback callback = cache.remove(0);
            ViewAdBean queued = beans.remove(0);
            groups.remove(0);
            callback.onFail(this, queued, i, s);
        }
    }

    /**
     * Example: three callers queued and one ad arrives; 1 < 3, so a new request goes out with this
     * bean and group and the flag stays set. The loop then gives the ad to the first caller, and
     * the other two wait.
     */
    private void onLoadSuccess(Context context, final ViewGroup group, final ViewAdBean bean, List<? extends QZViewAd> list) {
        this.list.addAll(list);
        if (list.size() < cache.size()) {
            // 说明还不够，需要再请求一次
            requestAd(context, group, bean);
        } else {
            // There are enough ads for every waiting caller, so the request ends here.
            request = false;
        }


        // Stops when either side runs out; ads left over stay in the list for later calls.
        while (!cache.isEmpty() && !this.list.isEmpty()) {
            callLoadSuccess(beans.remove(0), groups.remove(0), this.list.remove(0), cache.remove(0));
        }
    }

    private void callLoadSuccess(final ViewAdBean bean, final ViewGroup group, QZViewAd ad, final IViewAdCallback callback) {

        // The load is reported before rendering, so onLoadSuccess always comes before any render,
        // show or click event for this bean.
        callback.onLoadSuccess(this, bean);
        ad.setViewAdInteractionListener(new QZViewAd.ViewAdInteractionListener() {
            @Override
            public void onRenderFail() {
                callback.onFail(QZViewLoader.this, bean, IViewAdCallback.CODE_FAIL_RENDER, "渲染失败");
            }

            @Override
            public void onRenderSuccess(View view) {
                callback.onRenderSuccess(QZViewLoader.this, bean, view);
            }

            @Override
            public void onAdShow(View view) {
                callback.onShow(QZViewLoader.this, bean, view);
            }

            @Override
            public void onAdClose() {
                // The close event carries no view, so null is passed.
                callback.onClose(QZViewLoader.this, bean, null);
            }

            @Override
            public void onAdClick(View view) {
                callback.onClick(QZViewLoader.this, bean, view);
            }
        });

        // Render starts only after the listener is attached, so a render result reaches this
        // callback.
        ad.render();
    }

    @Override
    public void destroy(Context activity) {

    }

    @Override
    public void remove(Context context, ViewGroup viewGroup) {
       // Only the container's child views are cleared; queued callers and cached ads are kept, and
       // destroy does nothing.
       viewGroup.removeAllViews();
    }
}
