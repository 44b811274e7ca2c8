/*
 * WeChat entry handler that adds no logic of its own. Each toShare call creates a new
 * WRShareHandler and passes every argument through unchanged, including the packages list, so all
 * routing between third-party app, mini program and intent sharing happens there.
 */
package com.garverix.component.share.wechat;

import android.app.Activity;

import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.IShareContentProvider;
import com.garverix.component.share.base.IShareHandler;
import com.garverix.component.share.base.Interceptor;
import com.garverix.component.share.base.SharePlatform;
import com.garverix.component.share.wechat.handler.WRShareHandler;

/**
 * 微信分享的封装。
 */

public class WechatShareHandler implements IShareHandler {

    @Override
    public void toShare(Activity activity, SharePlatform platform,
                        IShareContentProvider shareContent,
                        IShareCallBack callBack,
                        Interceptor interceptor,
                        String packages) {



        //使用WRShareHandler进行分享
        new WRShareHandler().toShare(activity,platform,shareContent,callBack,interceptor,packages);
    }

}
