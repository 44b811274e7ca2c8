package com.ixnolia.thirdad;

import android.app.Application;

import com.garverix.component.ad.api.ApiAdHelper;
import com.garverix.component.ad.baidu.BaiduAdHelper;
import com.garverix.component.ad.meishu.MeishuAdHelper;
import com.garverix.component.ad.tencent.TencentAdHelper;
import com.garverix.component.ad.tt.TtAdHelper;
import com.garverix.component.sdk.core.AbsAppLifecycle;
import com.garverix.component.sdk.core.ChildProcessAppLifecycle;
import com.garverix.component.sdk.core.MainProcessAppLifecycle;

/**
 * Initialises the ad SDKs when a process starts. An SDK whose app id is not configured yet is
 * initialised later, when its first ad loads.
 */
public class ThirdAdAppLife extends AbsAppLifecycle implements MainProcessAppLifecycle, ChildProcessAppLifecycle {

    @Override
    public void onCreate(Application application) {
        ApiAdHelper.init(application);
        TtAdHelper.init(application);
        BaiduAdHelper.init(application);
        TencentAdHelper.init(application);
        MeishuAdHelper.init(application);
    }
}
