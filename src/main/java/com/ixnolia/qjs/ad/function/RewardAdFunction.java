/*
 * Handles the web page call named look_incentive_video. It reads a reward ad and an optional bizId
 * from the message and shows the ad through a helper that is created once and then reused. It
 * reports the outcome to the page later through the callback id. When there is no activity or the
 * input is bad, it returns {"result":0} at once instead.
 */
package com.ixnolia.qjs.ad.function;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garverix.component.ad.reward.OnPlayedCallback;
import com.garverix.component.ad.reward.RewardAdBean;
import com.garverix.component.ad.reward.RewardAdHelper;
import com.garverix.component.webview.jsbridge.Function;
import com.garverix.component.webview.jsbridge.JsBridgeContext;
import com.garverix.utils.GsonUtils;
import com.ixnolia.qjs.ad.RewardAdAnalyticsCallback;

public class RewardAdFunction implements Function {

    /**
     * Created on the first execute that has an activity; later calls on this instance reuse it.
     */
    private RewardAdHelper helper;

    @Override
    public JsonElement execute(final JsBridgeContext context, JsonElement msg, final String callbackId) {
        final JsonObject object = new JsonObject();
        // Default failure reply: every early exit returns it, and onFail sends the same object to
        // the page.
        object.addProperty("result", 0);
        Activity activity = context.getActivity();
        if (activity == null) {
            return object;
        }
        if (helper == null) {
            helper = RewardAdHelper.defaultHelper();
        }
        final RewardAdBean adBean;
        final String bizId;
        try {
            // A message that is null or not a JSON object throws here and ends in the catch below.
            JsonObject jo = msg.getAsJsonObject();
            JsonElement je = jo.get("rewardAdvert");
            adBean = GsonUtils.gson.fromJson(je, RewardAdBean.class);
            if (adBean == null) return object;
            // A missing bizId falls back to "0"; a non-primitive bizId throws and also yields the
            // failure reply.
            bizId = jo.has("bizId") ? jo.get("bizId").getAsString() : "0";
        } catch (Exception e) {
            return object;
        }
        helper.show(activity, adBean, new RewardAdAnalyticsCallback(bizId, new OnPlayedCallback() {
            @Override
            public void onPlayed(RewardAdBean bean) {
                JsonObject res = new JsonObject();
                // The page gets result 1 when getPlayed() is true and 2 otherwise, always tagged
                // with the rewardVideoClosed event.
                res.addProperty("result", getPlayed() ? 1 : 2);
                res.addProperty("callbackEvent", "rewardVideoClosed");
                context.sendResponseToJs(callbackId, res);
            }

            @Override
            public void onFail(RewardAdBean bean, int errorCode, String errorMessage) {
                // The page sees the same {"result":0} reply as an early synchronous failure,
                // before the base handling runs.
                context.sendResponseToJs(callbackId, object);
                super.onFail(bean, errorCode, errorMessage);
            }
        }));
        // Unlike the early exits, this path returns null and leaves the reply to the callbacks
        // above.
        return null;
    }

    @Override
    public String name() {
        return "look_incentive_video";
    }
}
