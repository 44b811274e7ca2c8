/*
 * Plays rewarded videos from the Toutiao ad SDK and keeps one video preloaded for the next call.
 * load initializes the SDK, then either shows the video stored in videoAd or asks the SDK for a
 * new one through LoadListener, which shows it as soon as it arrives. CallbackAdapter passes
 * playback events to the caller for one showing. When the video closes, it calls reload so that
 * ReloadListener can store the next video in videoAd. adSlot and videoAd are shared by all calls
 * and follow the ad id used last.
 */
package com.garverix.component.ad.tt;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garverix.component.ad.reward.IRewardAdCallback;
import com.garverix.component.ad.reward.IRewardAdLoader;
import com.garverix.component.ad.reward.RewardAdBean;

public class TtRewardLoader implements IRewardAdLoader {

  /**
   * Built on first use and rebuilt whenever a call asks for a different adSenseId, so a preloaded
   * video always matches the slot.
   */
  private AdSlot adSlot;
  /**
   * Holds the video preloaded after the last close, or null when none is ready; it is cleared once
   * shown because each video plays only once.
   */
  private TTRewardVideoAd videoAd;

  @Override
  public String getName() {
    return TtAdHelper.getName();
  }

  @Override
  public boolean isHold(RewardAdBean ad) {
    return TtAdHelper.isHold(ad);
  }

  @Override
  public void load(final Activity activity, final RewardAdBean ad,
      final IRewardAdCallback callback) {
    if (!TtAdHelper.init(activity)) {
      callback.onFail(this, ad, IRewardAdCallback.CODE_FAIL_INIT, "头条广告 sdk 初始化失败。");
      return;
    }
    if (adSlot == null) {
      adSlot = newAdSlot(ad);
    }
    // A fresh load is needed when nothing is preloaded or the requested id differs from the slot's
    // id; otherwise the preloaded video is shown at once.
    if (videoAd == null || !TextUtils.equals(adSlot.getCodeId(), ad.adSenseId)) {
      // A video preloaded for another id must not be shown, so the slot is rebuilt and the preload
      // is dropped before the request.
      if (!TextUtils.equals(adSlot.getCodeId(), ad.adSenseId)) {
        adSlot = newAdSlot(ad);
        videoAd = null;
      }
      TtAdHelper.adNative.loadRewardVideoAd(adSlot, new LoadListener(this, activity, callback, ad));
    } else {
      showAd(videoAd, this, activity, ad, callback);
      videoAd = null;
    }
  }

  private AdSlot newAdSlot(RewardAdBean ad) {
    return new AdSlot.Builder()
        .setCodeId(ad.adSenseId)
        .setSupportDeepLink(true)
        .setImageAcceptedSize(1080, 1920)
        .setRewardName("xxx")// 奖励的名称
        .setRewardAmount(100)// 奖励的数量
        .setUserID("user123")// 用户id
        .setMediaExtra("media_extra") // 附加参数
        .setOrientation(ad.isHorizontal ? 2 : 1)// 期望视频的播放方向：2 横屏，1 竖屏
        .build();
  }

  /**
   * Preloads only when no video is waiting; the result lands in videoAd through ReloadListener.
   * Errors are ignored, so the next load falls back to a direct request.
   */
  private void reload() {
    if (videoAd == null) {
      TtAdHelper.adNative.loadRewardVideoAd(adSlot, new ReloadListener());
    }
  }

  private void showAd(TTRewardVideoAd videoAd, final TtRewardLoader loader, final Activity activity,
      final RewardAdBean ad, final IRewardAdCallback callback) {
    // Success is reported before the listener is attached and the video is shown, so the caller
    // sees onLoadSuccess ahead of onShow.
    callback.onLoadSuccess(loader, ad);
    videoAd.setRewardAdInteractionListener(new CallbackAdapter(loader, ad, callback));
    videoAd.showRewardVideoAd(activity);
  }

  private class LoadListener implements TTAdNative.RewardVideoAdListener {

    private TtRewardLoader loader;
    private Activity activity;
    private IRewardAdCallback callback;
    private RewardAdBean ad;

    LoadListener(TtRewardLoader loader, Activity activity, IRewardAdCallback callback,
        RewardAdBean ad) {
      this.loader = loader;
      this.activity = activity;
      this.callback = callback;
      this.ad = ad;
    }

    @Override
    public void onError(int code, String message) {
      callback.onFail(loader, ad, code, message);
      // References are dropped after the failure so this listener does not keep the activity or
      // callback alive.
      callback = null;
      ad = null;
      activity = null;
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
      if (ad == null) {
        callback.onFail(loader, this.ad, -6, "广告 SDK ad 为 null");
      } else {
        showAd(ad, loader, activity, this.ad, callback);
        activity = null;
      }
    }

    @Override
    public void onRewardVideoCached() {
    }
  }

  private class ReloadListener implements TTAdNative.RewardVideoAdListener {

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
      if (ad != null) {
        videoAd = ad;
      }
    }

    @Override
    public void onRewardVideoCached() {
    }
  }

  /**
   * Each event is forwarded only while callback and ad are set; close and video error clear both,
   * so nothing reaches the caller after either one.
   */
  private class CallbackAdapter implements TTRewardVideoAd.RewardAdInteractionListener {

    private final TtRewardLoader loader;
    private IRewardAdCallback callback;
    private RewardAdBean ad;

    CallbackAdapter(TtRewardLoader loader, RewardAdBean ad, IRewardAdCallback callback) {
      this.loader = loader;
      this.callback = callback;
      this.ad = ad;
    }

    @Override
    public void onAdShow() {
      if (callback != null && ad != null) {
        callback.onShow(loader, ad);
      }
    }

    @Override
    public void onAdVideoBarClick() {
      if (callback != null && ad != null) {
        callback.onClick(loader, ad);
      }
    }

    @Override
    public void onAdClose() {
      if (callback != null && ad != null) {
        callback.onClose(loader, ad);
        callback = null;
        ad = null;
        // Once closed, the next video is fetched in the background for the following load call.
        reload();
      }
    }

    @Override
    public void onVideoComplete() {
      if (callback != null && ad != null) {
        callback.onPlayCompletion(loader, ad);
      }
    }

    @Override
    public void onVideoError() {
      if (callback != null && ad != null) {
        callback.onFail(loader, ad, IRewardAdCallback.CODE_FAIL_VIDEO_ERROR, "视频错误");
        callback = null;
        ad = null;
      }
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {

    }

    @Override
    public void onSkippedVideo() {
      if (callback != null && ad != null) {
        callback.onSkip(loader, ad);
      }
    }
  }
}
