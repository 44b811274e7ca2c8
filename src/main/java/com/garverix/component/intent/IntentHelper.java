/*
 * Builds Intents for the app's screens from the action strings and extra keys in IntentConstant.
 * Each one is pinned to the caller's own package with setPackage, so only an activity inside this
 * app can resolve it. Every builder adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, because Android requires a new task when an activity is started from a non-Activity
 * context. The shorter overloads delegate with a null extParams or with home index 0.
 */
package com.garverix.component.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentHelper
{
    public static Intent getLoginIntent(Context context)
    {
        Intent intent = new Intent(IntentConstant.ACTION_LOGIN);

        // An Application or Service context has no task to join, so starting from it without
        // NEW_TASK fails; an Activity context keeps the new screen in its current task.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent getBindPhoneIntent(Context context)
    {
        Intent intent = new Intent(IntentConstant.ACTION_BIND_PHONE);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * Delegates with extParams null, so ARG_WEB_VIEW_EXT_PARAMS is still written to the intent,
     * just as a null value.
     */
    public static Intent getWebIntent(Context context, String title, String url, boolean jsBridge)
    {
        return getWebIntent(context, title, url, jsBridge, null);
    }

    /**
     * The jsBridge flag, title, url and extParams are copied as extras verbatim; no value is
     * checked, so a null url or title is passed through unchanged.
     */
    public static Intent getWebIntent(Context context, String title, String url, boolean jsBridge, String extParams)
    {
        Intent intent = new Intent(IntentConstant.ACTION_WEB);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        intent.putExtra(IntentConstant.ARG_WEB_VIEW_TITLE, title);
        intent.putExtra(IntentConstant.ARG_WEB_VIEW_JS_BRIDGE, jsBridge);
        intent.putExtra(IntentConstant.ARG_WEB_VIEW_URL, url);
        intent.putExtra(IntentConstant.ARG_WEB_VIEW_EXT_PARAMS, extParams);
        return intent;
    }

    public static Intent getBizWebIntent(Context context, String title, String url)
    {
        return getBizWebIntent(context, title, url, null);
    }

    public static Intent getBizWebIntent(Context context, String title, String url, String extParams)
    {
        Intent intent = new Intent(IntentConstant.ACTION_BIZ_WEB);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        intent.putExtra(IntentConstant.ARG_WEB_VIEW_TITLE, title);
        // Business pages always get the bridge flag set to true; unlike getWebIntent, the caller
        // has no jsBridge parameter to choose.
        intent.putExtra(IntentConstant.ARG_WEB_VIEW_JS_BRIDGE, true);
        intent.putExtra(IntentConstant.ARG_WEB_VIEW_URL, url);
        intent.putExtra(IntentConstant.ARG_WEB_VIEW_EXT_PARAMS, extParams);
        return intent;
    }

    public static Intent getHomeIntent(Context context)
    {
        // When no tab is given, index 0 is written under ARG_HOME_INDEX.
        return getHomeIntent(context, 0);
    }

    public static Intent getHomeIntent(Context context, int index)
    {
        Intent intent = new Intent(IntentConstant.ACTION_HOME);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        intent.putExtra(IntentConstant.ARG_HOME_INDEX, index);
        return intent;
    }

    public static Intent getSettingsIntent(Context context)
    {
        Intent intent = new Intent(IntentConstant.ACTION_SETTINGS);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent getUserInfoIntent(Context context)
    {
        Intent intent = new Intent(IntentConstant.ACTION_USER_INFO);

        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
