/*
 * Shows a Toutiao splash ad inside the caller's FrameLayout, with its own skip button in place of
 * the SDK countdown. load inflates the skip view and requests the ad. When the ad arrives, it puts
 * the ad view and skip button into the container and passes load, show, click, skip and time-over
 * events to the callback. The finish flag, set by finish, silences every later SDK or skip-button
 * event. countdown writes the remaining seconds into the skip button's text view, which exists
 * only after load has run.
 */
package com.garverix.component.ad.tt;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.garverix.component.ad.splash.ISplashAdCallback;
import com.garverix.component.ad.splash.ISplashAdLoader;
import com.garverix.component.ad.splash.SplashAdBean;

public class TtSplashAdLoader implements ISplashAdLoader {

  /**
   * Inflated fresh on each load, but added to the container only once an ad has loaded.
   */
  private View skipGroup;
  private TextView textView;

  @Override
  public String getName() {
    return TtAdHelper.getName();
  }

  @Override
  public boolean isHold(SplashAdBean ad) {
    return TtAdHelper.isHold(ad);
  }

  @Override
  public void load(final Activity activity, final SplashAdBean ad, final FrameLayout view,
      final ISplashAdCallback callback) {
    if (!TtAdHelper.init(activity)) {
      callback.onFail(this, ad, ISplashAdCallback.CODE_FAIL_INIT, "头条广告 sdk 初始化失败。");
      return;
    }
    skipGroup = LayoutInflater.from(activity).inflate(R.layout.ad_splash_skip, view, false);
    textView = skipGroup.findViewById(R.id.text);
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(ad.adSenseId)
        .setSupportDeepLink(true)
        // 设置开屏可接受的广告图片大小
        .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
        .build();
    // The third argument, 5000, is the load timeout given to the SDK; if it runs out, onTimeout
    // reports CODE_FAIL_TIME_OUT unless finish was already called.
    TtAdHelper.adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

      @Override
      public void onError(int code, String message) {
        if (finish) {
          return;
        }
        callback.onFail(TtSplashAdLoader.this, ad, code, message);
      }

      @Override
      public void onTimeout() {
        if (finish) {
          return;
        }
        callback.onFail(TtSplashAdLoader.this, ad, ISplashAdCallback.CODE_FAIL_TIME_OUT, "头条开屏广告加载超时");
      }

      @Override
      public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (finish) {
          return;
        }
        if (ttSplashAd == null) {
          // A null ad is reported with code -1 and no message.
          callback.onFail(TtSplashAdLoader.this, ad, -1, null);
          return;
        }
        callback.onLoadSuccess(TtSplashAdLoader.this, ad);
        //设置SplashView的交互监听器
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
          @Override
          public void onAdClicked(View view, int type) {
            if (finish) {
              return;
            }
            callback.onAdClick(TtSplashAdLoader.this, ad);
          }

          @Override
          public void onAdShow(View view, int type) {
            if (finish) {
              return;
            }
            callback.onShow(TtSplashAdLoader.this, ad);
          }

          @Override
          public void onAdSkip() {
            if (finish) {
              return;
            }
            callback.onSkipClick(TtSplashAdLoader.this, ad);
          }

          @Override
          public void onAdTimeOver() {
            if (finish) {
              return;
            }
            // Running out of display time is reported as a skip, so the caller ends the splash the
            // same way in both cases.
            callback.onSkipClick(TtSplashAdLoader.this, ad);
          }
        });
        //关闭 SDK 自带的倒计时，倒计时由 countdown 自行显示
        ttSplashAd.setNotAllowSdkCountdown();

        //把SplashView 和跳过按钮添加到ViewGroup中
        view.removeAllViews();
        // The container was emptied first, so only the ad view and the skip button remain; the
        // skip button is added last and so is drawn on top.
        view.addView(ttSplashAd.getSplashView());
        view.addView(skipGroup);
      }
    }, 5000);
    // This click handler checks finish like the SDK callbacks.
    skipGroup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (finish) {
          return;
        }
        callback.onSkipClick(TtSplashAdLoader.this, ad);
      }
    });
  }

  @Override
  public void pause(Activity activity, SplashAdBean ad) {

  }

  @Override
  public void resume(Activity activity, SplashAdBean ad) {

  }

  /**
   * Starts false and is never reset here, so after finish this instance forwards no further
   * events.
   */
  private boolean finish;

  @Override
  public void finish(Activity activity, SplashAdBean ad) {
    finish = true;
  }

  @Override
  public void countdown(int second) {
    // textView is only assigned in load, so this needs load to have run first.
    String text = textView.getContext().getString(R.string.ad_splash_wait_time_format, second);
    textView.setText(text);
  }
}
