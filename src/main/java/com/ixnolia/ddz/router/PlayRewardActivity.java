/*
 * Runs a transparent, back-proof screen that fetches rewarded-video ad info, plays the ad, and,
 * after full playback, claims the reward from the server and shows a coin dialog. The static
 * playRewardAd entry stores its params, callback and bizId in static fields and starts the
 * activity. onCreate then requests the ad info and passes it to the instance playRewardAd. A
 * static showing flag blocks a second launch until finish resets it and clears the other statics.
 * Each failure path toasts a message and closes the screen; the fetch and claim failures also
 * report to the caller's callback.
 */
package com.ixnolia.ddz.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garverix.component.ad.reward.Callback;
import com.garverix.component.ad.reward.OnPlayedCallback;
import com.garverix.component.ad.reward.RewardAdBean;
import com.garverix.component.ad.reward.RewardAdHelper;
import com.garverix.component.http.BizHttpException;
import com.garverix.component.http.CheckResultCodeFunction;
import com.garverix.component.http.MapDataFunction;
import com.garverix.component.pop.dialog.NewAddCoinDialog;
import com.garverix.component.sdk.core.AbsBaseTransparentActivity;
import com.garverix.utils.ToastUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.ixnolia.qjs.ad.AdHttpHelper;
import com.ixnolia.qjs.ad.RewardAdAnalyticsCallback;
import com.ixnolia.qjs.pop.AddCoinDialogHelper;

public class PlayRewardActivity extends AbsBaseTransparentActivity {
    /**
     * The Intent carries none of the launch arguments, so these statics pass them from the static
     * entry to the new instance. They stay valid only until finish nulls them.
     */
    private static String extParams;
    private static Callback callback;
    /**
     * True from a launch until finish runs; while it is true, further launches are silently
     * ignored.
     */
    private static boolean showing;
    private static String bizId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ad_activity_play_reward);

        // bindToLifecycle ties the request to this activity so the subscription is dropped when
        // the screen is destroyed. MapDataFunction turns the ServerResult into the RewardAdBean
        // that the subscriber receives.
        AdHttpHelper.getApi().getRewardAdInfo()
                .compose(AndroidLifecycle.createLifecycleProvider(this).bindToLifecycle())
                .map(new MapDataFunction<>())
                .subscribe((rewardAdBean, throwable) -> {
                    // A BizHttpException keeps the server's code and message. Any other error
                    // reports code -1000 with a fixed fetch-failure text. The static callback is
                    // read here, while finish has not yet cleared it.
                    if (throwable != null) {
                        if (throwable instanceof BizHttpException) {
                            callFail(new RewardAdBean(), callback, ((BizHttpException) throwable));
                        } else {
                            callFail(new RewardAdBean(), callback, -1000, "获取广告信息失败");
                        }
                    } else {
                        playRewardAd(rewardAdBean, callback);
                    }
                }).isDisposed();
    }

    /**
     * The caller's callback goes into OnPlayedCallback, which the analytics wrapper wraps, so
     * every ad event is logged under bizId before it reaches these overrides.
     */
    private void playRewardAd(RewardAdBean rewardAdBean, Callback callback) {
        RewardAdHelper.defaultHelper()
                .show(this, rewardAdBean, new RewardAdAnalyticsCallback(bizId, new OnPlayedCallback(callback) {
                    @Override
                    protected void onPlayed(RewardAdBean rewardAdBean) {
                        // When playback was not complete, the user is told no reward is given and
                        // the screen closes; this branch itself does not call the callback.
                        if (!getPlayed()) {
                            ToastUtils.show(PlayRewardActivity.this, "激励视频未完全播放，无法获取奖励");
                            PlayRewardActivity.this.finish();
                            return;
                        }

                        // extParams is read from the static field, so the claim must start before
                        // finish clears it.
                        AdHttpHelper.getApi().onRewardPlayed(PlayRewardActivity.extParams)
                                .map(new CheckResultCodeFunction<>())
                                .subscribe((addCoinDataServerResult, throwable) -> {
                                    // The reward is shown only when the call succeeded and carries
                                    // coinData. The screen then stays open until the dialog is
                                    // dismissed, and that dismissal finishes it.
                                    if (throwable == null && addCoinDataServerResult != null && addCoinDataServerResult.coinData != null) {
                                        NewAddCoinDialog coinDialog = AddCoinDialogHelper.createDialog(PlayRewardActivity.this, addCoinDataServerResult.coinData);
                                        coinDialog.setOnDismissListener(dialog -> {
                                            PlayRewardActivity.this.finish();
                                        });
                                        coinDialog.show();
                                    } else if (throwable instanceof BizHttpException) {
                                        PlayRewardActivity.this.callFail(new RewardAdBean(), callback, ((BizHttpException) throwable));
                                    } else {
                                        PlayRewardActivity.this.callFail(new RewardAdBean(), callback, -1000, "领取失败，请重试");
                                    }
                                }).isDisposed();
                    }

                    @Override
                    public void onFail(RewardAdBean rewardAdBean, int code, String message) {
                        // The toast and finish run before super.onFail, so the wrapped callbacks
                        // receive the failure while the screen is already closing.
                        ToastUtils.show(PlayRewardActivity.this, "播放失败，请重试");
                        PlayRewardActivity.this.finish();
                        super.onFail(rewardAdBean, code, message);
                    }
                }));
    }

    private void callFail(RewardAdBean rewardAdBean, Callback callback, BizHttpException throwable) {
        callFail(rewardAdBean, callback, throwable.code(), throwable.getMessage());
    }

    /**
     * The callback parameter was captured before finish nulls the static field, so it still refers
     * to the caller's callback here. The null check covers launches that passed no callback.
     */
    private void callFail(RewardAdBean rewardAdBean, Callback callback, int bizCode, String bizMessage) {
        ToastUtils.show(this, bizMessage);
        finish();

        if (callback != null) {
            callback.onFail(rewardAdBean, bizCode, bizMessage);
        }
    }

    @Override
    protected void onPause() {
        // Zero animation resources suppress the transition, so the transparent screen disappears
        // without a visible animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void finish() {
        // Resetting showing here is what allows the next playRewardAd call.
        super.finish();

        showing = false;
        callback = null;
        extParams = null;
        bizId = null;
    }

    /**
     * Back presses are ignored, so the user cannot leave until one of the result paths calls
     * finish.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Returns without effect while a play is in progress; otherwise it stores the arguments and
     * then starts the screen.
     */
    public static void playRewardAd(Context context, String params, Callback callback, String bizId) {
        if (showing) {
            return;
        }

        showing = true;
        PlayRewardActivity.extParams = params;
        PlayRewardActivity.callback = callback;
        PlayRewardActivity.bizId = bizId;

        Intent intent = new Intent(context, PlayRewardActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
