package com.ixnolia.qjs.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.garverix.component.ad.reward.Callback;
import com.garverix.component.ad.reward.OnPlayedCallback;
import com.garverix.component.ad.reward.RewardAdBean;
import com.garverix.component.ad.reward.RewardAdHelper;
import com.garverix.component.ad.view.ViewAdBean;
import com.garverix.component.ad.view.ViewAdHelper;
import com.garverix.component.http.BizHttpException;
import com.garverix.component.http.CheckResultCodeFunction;
import com.garverix.component.pop.dialog.AdvertShowListener;
import com.garverix.component.pop.dialog.NewAddCoinDialog;
import com.garverix.component.pop.dialog.OnButtonClickListener;
import com.ixnolia.qjs.ad.AdHttpHelper;
import com.ixnolia.qjs.ad.RewardAdAnalyticsCallback;
import com.ixnolia.qjs.ad.ViewAdAnalyticsCallback;
import com.ixnolia.qjs.ad.bean.AddCoinData;

/**
 * Builds the coin dialog of an award: title, coin line, countdown before it can close, the ad block when
 * the award carries a view ad, and the double-reward button when it can be doubled. The button plays the
 * award's reward video; a full play reports the double to the server and shows the doubled award.
 */
public class AddCoinDialogHelper {

    public static NewAddCoinDialog createDialog(Activity activity, AddCoinData data) {
        return createDialog(activity, data, null, null, null, null);
    }

    /**
     * @param callback         told of the reward video's events, and of a failed double
     * @param adListener       fills the ad block instead of the award's view ad
     * @param buttonListener   replaces the double-reward button's action
     * @param dismissListener  told when the dialog goes away
     */
    public static NewAddCoinDialog createDialog(Activity activity, AddCoinData data, Callback callback,
                                                AdvertShowListener adListener, OnButtonClickListener buttonListener,
                                                DialogInterface.OnDismissListener dismissListener) {
        boolean canDouble = data.canReward && data.rewardAd != null;
        NewAddCoinDialog.Builder builder = new NewAddCoinDialog.Builder(activity)
                .setImgUrl(data.iconUrl)
                .setTitle(data.title)
                .setCoinDesc(data.myCoinsDesc)
                .setTimerInterval(data.timerInterval)
                .setDoubleTips(canDouble ? data.doubleNumTips : null)
                .setButtonTitle(canDouble ? data.doubleButtonText : null)
                .setHasAd(adListener != null || data.viewAd != null);
        builder.setAdvertShowListener(adListener != null ? adListener : (dialog, frame, title, button, logo) -> {
            // The dialog has sized the frame in pixels: the ad's image is asked for at that size.
            ViewAdBean viewAd = new ViewAdBean(data.viewAd);
            viewAd.width = frame.getLayoutParams().width;
            viewAd.height = frame.getLayoutParams().height;
            ViewAdHelper.newHelper().show(activity, frame, viewAd,
                    new ViewAdAnalyticsCallback(viewAd.adSenseId, data.bizId, new com.garverix.component.ad.view.Callback() {
                        @Override
                        public void onFail(ViewAdBean ad, int code, String message) {
                            builder.getAdDismissAction().adDismiss();
                        }
                    }));
        });
        builder.setAwardClickListener(buttonListener != null ? buttonListener : (view, dialog) ->
                RewardAdHelper.defaultHelper().show(activity, data.rewardAd,
                        new RewardAdAnalyticsCallback(data.bizId, new OnPlayedCallback(callback) {
                            @Override
                            protected void onPlayed(RewardAdBean bean) {
                                if (getPlayed()) {
                                    doubled(activity, data, callback, dialog);
                                }
                            }
                        })));
        NewAddCoinDialog dialog = builder.build();
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    private static void doubled(Activity activity, AddCoinData data, Callback callback, Dialog dialog) {
        AdHttpHelper.getApi().onPlayRewardForDouble(data.fromModule, "1")
                .map(new CheckResultCodeFunction<>())
                .subscribe((result, throwable) -> {
                    if (throwable == null && result.coinData != null) {
                        if (activity.isFinishing()) {
                            dialog.dismiss();
                        } else {
                            // The first dialog only hides under the doubled one: it goes, and its dismiss
                            // listener runs, when the user closes the doubled dialog.
                            dialog.hide();
                            createDialog(activity, result.coinData, null, null, null, d -> dialog.dismiss()).show();
                        }
                    } else if (callback != null) {
                        callback.onFail(data.rewardAd, -1, throwable instanceof BizHttpException ? throwable.getMessage() : null);
                    }
                }).isDisposed();
    }
}
