/*
 * Handles ads of type -1 by returning the view the ad info already supplies, with no layout
 * inflation.
 */
package com.garverix.component.ad.view;

import android.view.View;
import android.view.ViewGroup;

public class CustomViewFactory implements IViewAdFactory {

    @Override
    public boolean isHold(IViewAdInfo adInfo) {
        return adInfo.getAdType() == -1;
    }

    @Override
    public View getView(ViewGroup parent, IViewAdInfo adInfo) {
        View adView = adInfo.getAdView();
        // A missing view fails at once with a NullPointerException instead of handing null back to
        // the caller.
        if (adView == null) {
            throw new NullPointerException("ad info " + adInfo + "getAdView() return null.");
        }
        return adView;
    }
}
