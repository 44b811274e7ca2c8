package com.ixnolia.qjs.share;

import android.app.Application;

import com.garverix.component.analytics.AnalyticsHelper;
import com.garverix.component.crashlytics.CrashlyticsHelper;
import com.garverix.component.sdk.core.AbsAppLifecycle;
import com.garverix.component.sdk.core.ChildProcessAppLifecycle;
import com.garverix.component.sdk.core.MainProcessAppLifecycle;
import com.garverix.component.share.qq.QQShareConfig;
import com.garverix.provider.ProviderHelper;

/**
 * Sets up sharing and statistics at start, in every process: the QQ share keys, and the app's analytics
 * (Umeng events and the report upload) and crash reporting.
 */
public class ShareLife extends AbsAppLifecycle implements MainProcessAppLifecycle, ChildProcessAppLifecycle {

    @Override
    public void onCreateCalled(Application application) {
        QQShareConfig.setConfig(ProviderHelper.first("share_qq_app_id"), ProviderHelper.first("share_qq_app_key"));
        String bizId = ProviderHelper.first("share_biz_id");
        AnalyticsHelper.init(application, bizId);
        CrashlyticsHelper.init(application, bizId);
    }
}
