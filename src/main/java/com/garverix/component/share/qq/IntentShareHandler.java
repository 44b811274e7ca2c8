package com.garverix.component.share.qq;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.garverix.component.share.base.IShareCallBack;
import com.garverix.component.share.base.IShareContentProvider;
import com.garverix.component.share.base.IShareHandler;
import com.garverix.component.share.base.Interceptor;
import com.garverix.component.share.base.SharePlatform;
import com.garverix.provider.ProviderHelper;

/**
 * Shares content without media as plain text through QQ's own share screen (a system send intent).
 */
public class IntentShareHandler implements IShareHandler {

    @Override
    public void toShare(Activity activity, SharePlatform platform, IShareContentProvider provider,
                        IShareCallBack callBack, Interceptor interceptor, String packages) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage("com.tencent.mobileqq")
                .putExtra(Intent.EXTRA_TEXT, provider.getTitle() + " " + provider.getDescription());
        callBack.onStart(platform);
        try {
            activity.startActivity(intent);
            callBack.onResult(platform);
        } catch (ActivityNotFoundException e) {
            // The user reads that QQ is missing, in the app's words.
            callBack.onError(platform, new ActivityNotFoundException(ProviderHelper.first("share_qq_not_installed")));
        }
    }
}
