package com.ixnolia.qjs.share;

import android.app.Application;

import com.garverix.component.analytics.AnalyticsHelper;
import com.garverix.component.channel.ChannelUtils;
import com.garverix.component.crashlytics.CrashlyticsHelper;
import com.garverix.component.sdk.core.AbsAppLifecycle;
import com.garverix.component.sdk.core.ChildProcessAppLifecycle;
import com.garverix.component.sdk.core.MainProcessAppLifecycle;
import com.garverix.component.share.qq.QQShareConfig;
import com.garverix.provider.ProviderHelper;
import com.umeng.commonsdk.UMConfigure;

/**
 * Sets up the Umeng SDKs at start, in every process: Umeng's pre-initialisation (no collecting or
 * reporting before the user agrees), the QQ share keys, and the app's analytics and crash reporting.
 */
public class ShareLife extends AbsAppLifecycle implements MainProcessAppLifecycle, ChildProcessAppLifecycle {

    @Override
    public void onCreateCalled(Application application) {
        UMConfigure.preInit(application, ProviderHelper.first("share_umeng_app_key"), ChannelUtils.getChannel(application));
        QQShareConfig.setConfig(ProviderHelper.first("share_qq_app_id"), ProviderHelper.first("share_qq_app_key"));
        String bizId = ProviderHelper.first("share_biz_id");
        AnalyticsHelper.init(application, bizId);
        CrashlyticsHelper.init(application, bizId);
    }
}
