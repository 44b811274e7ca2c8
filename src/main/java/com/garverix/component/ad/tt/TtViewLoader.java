/*
 * Serves Toutiao express ads to view slots from a shared pool and fetches them in batches of up to
 * three. load hands out a pooled ad at once when one is left. Otherwise it queues the callback in
 * cache and its bean in beans, which stay index-aligned, and starts a request unless one is in
 * flight. When a batch arrives, the ads join the pool and waiters are served in arrival order; a
 * failure fails every waiter.
 */
package com.garverix.component.ad.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garverix.component.ad.view.IViewAdCallback;
import com.garverix.component.ad.view.IViewAdLoader;
import com.garverix.component.ad.view.ViewAdBean;

import java.util.LinkedList;
import java.util.List;

public class TtViewLoader implements IViewAdLoader {

  /**
   * Loaded ads not yet given to any caller; a leftover from one batch serves a later load without
   * a new request.
   */
  private List<TTNativeExpressAd> list = new LinkedList<>();
  private List<IViewAdCallback> cache = new LinkedList<>();
  private List<ViewAdBean> beans = new LinkedList<>();

  @Override
  public String getName() {
    return TtAdHelper.getName();
  }

  @Override
  public boolean isHold(ViewAdBean ad) {
    return TtAdHelper.isHold(ad);
  }

  @Override
  public void load(Context context, ViewGroup viewGroup, final ViewAdBean ad,
      IViewAdCallback callback) {
    if (!TtAdHelper.init(context)) {
      callback.onFail(this, ad, IViewAdCallback.CODE_FAIL_INIT, "头条广告 sdk 初始化失败。");
      return;
    }
    if (!list.isEmpty()) {
      TTNativeExpressAd loadAd = list.remove(0);
      callLoadSuccess(ad, loadAd, callback);
    } else {
      cache.add(callback);
      beans.add(ad);
      if (!request) {
        requestAd(context, ad);
      }
    }
  }

  /**
   * True while a batch request is in flight, so queued loads share one SDK request instead of each
   * starting its own.
   */
  private boolean request;

  /**
   * The requested size comes from the bean of the call that started the request, yet the batch
   * also serves later waiters whose beans may differ.
   */
  private void requestAd(final Context context, final ViewAdBean ad) {
    request = true;
    //宽高由 px 转换为 dp，高度为 MATCH_PARENT / WRAP_CONTENT 时传 0
    int width = px2dip(context, ad.width);
    int height = ad.height;
    if (height != ViewGroup.LayoutParams.WRAP_CONTENT
        && height != ViewGroup.LayoutParams.MATCH_PARENT) {
      height = px2dip(context, height);
    } else {
      height = 0;
    }
    AdSlot adSlot = new AdSlot.Builder()
        //广告位id
        .setCodeId(ad.adSenseId)
        .setSupportDeepLink(true)
        .setImageAcceptedSize(1600, 900)
        //广告数量
        .setAdCount(3)
        //期望模板广告view的size,单位dp
        .setExpressViewAcceptedSize(width, height)
        .build();
    TtAdHelper.adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int code, String message) {
        request = false;
        onLoadFail(code, message);
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads != null && ads.size() > 0) {
          onLoadSuccess(context, ad, ads);
        } else {
          // An empty result ends the request and fails every waiting callback.
          request = false;
          onLoadFail(-1, "头条广告无填充。");
        }
      }
    });
  }

  private void onLoadFail(int code, String message) {
    // The count is read once, and each pass removes the head of both queues so each callback fails
    // with its own bean.
    for (int waiting = cache.size(); waiting > 0; waiting--) {
      callLoadFail(beans.remove(0), code, message, cache.remove(0));
    }
  }

  private void onLoadSuccess(Context context, ViewAdBean ad, List<TTNativeExpressAd> ads) {
    list.addAll(ads);
    // A batch that only matches or falls short of the waiters triggers another request, and
    // request stays true. For example, 3 ads for 4 waiters leaves one waiter, and 3 for 3 empties
    // the pool, so both fetch again. 3 ads for 2 waiters leaves one pooled ad and ends the
    // request.
    if (list.size() <= cache.size()) {
      requestAd(context, ad);
    } else {
      request = false;
    }
    // Every waiter is served with the ad bean it passed itself.
    while (!cache.isEmpty() && !list.isEmpty()) {
      TTNativeExpressAd loadAd = list.remove(0);
      IViewAdCallback callback = cache.remove(0);
      callLoadSuccess(beans.remove(0), loadAd, callback);
    }
  }

  private void callLoadFail(ViewAdBean ad, int code, String message, IViewAdCallback callback) {
    callback.onFail(this, ad, code, message);
  }

  private void callLoadSuccess(final ViewAdBean ad, final TTNativeExpressAd loadAd,
      final IViewAdCallback callback) {
    // Success is reported before rendering; the render result arrives later through
    // onRenderSuccess or onRenderFail on the listener set below.
    callback.onLoadSuccess(this, ad);
    loadAd.render();
    //广告交互监听器
    loadAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
      @Override
      public void onAdDismiss() {
        callback.onClose(TtViewLoader.this, ad, null);
      }

      @Override
      public void onAdClicked(View view, int type) {
        callback.onClick(TtViewLoader.this, ad, view);
      }

      @Override
      public void onAdShow(View view, int type) {
        callback.onShow(TtViewLoader.this, ad, view);
      }

      @Override
      public void onRenderFail(View view, String message, int code) {
        callback.onFail(TtViewLoader.this, ad, code, message);
      }

      @Override
      public void onRenderSuccess(View view, float width, float height) {
        callback.onRenderSuccess(TtViewLoader.this, ad, view);
      }
    });
  }

  @Override
  public void remove(Context context, ViewGroup viewGroup) {
    // Only empties the container; ads already handed out are not destroyed here.
    viewGroup.removeAllViews();
  }

  @Override
  public void destroy(Context context) {
    // Pooled ads are destroyed and waiting callbacks are dropped without notifying the callbacks.
    for (TTNativeExpressAd pooled : list) {
      pooled.destroy();
    }
    list.clear();
    cache.clear();
    beans.clear();
  }

  /**
   * Rounds to the nearest dp by adding 0.5 before the cast: 1000 px at density 3 gives 333.33 +
   * 0.5 = 333.83, so 333.
   */
  private static int px2dip(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (pxValue / scale + 0.5f);
  }
}
