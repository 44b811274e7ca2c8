/*
 * Intercepts native route actions whose pageName is "playRewardAd" and starts the reward-ad
 * screen. It passes the action's extParams together with the bizId and callback fixed at
 * construction. It returns true when it handles an action and false for any other action.
 */
package com.ixnolia.ddz.router;

import com.garverix.component.ad.reward.Callback;
import com.garverix.component.model.RouteAction;
import com.garverix.component.route.PreOrderRouteHolder;
import com.garverix.component.route.RouteContext;
import com.garverix.component.route.RouteHolder;

public class PlayRewardRouteHolder extends PreOrderRouteHolder {
    private String bizId;
    private Callback callback;

    public PlayRewardRouteHolder(RouteHolder next, String bizId, Callback callback) {
        super(next);

        this.bizId = bizId;
        this.callback = callback;
    }

    @Override
    protected boolean holdRoute0(RouteContext routeContext, RouteAction routeAction) {
        if (routeAction.isNativeType() && "playRewardAd".equals(routeAction.pageName)) {
            PlayRewardActivity.playRewardAd(routeContext.getContext(), routeAction.extParams, callback, bizId);
            return true;
        }

        return false;
    }
}
