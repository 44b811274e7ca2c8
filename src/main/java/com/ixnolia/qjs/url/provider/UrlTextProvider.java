/*
 * Answers the API server's addresses by key. isHold names the keys it serves, and get builds each
 * address by adding a fixed path to base_url, which it reads from the resources on every call.
 */
package com.ixnolia.qjs.url.provider;

import com.garverix.component.context.ContextProvider;
import com.garverix.provider.TextProvider;
import com.ixnolia.qjs.R;

/**
 * Addresses of the app's API server: base_url from the settings (res/values/strings_url.xml) and the
 * addresses under it that callers ask for by key.
 */
public class UrlTextProvider implements TextProvider {

    @Override
    public boolean isHold(Object key) {
        return "base_url".equals(key)
                || "url_config".equals(key)
                || "url_user_info".equals(key)
                || "url_user_refresh".equals(key)
                || "splash_ad_url".equals(key);
    }

    @Override
    public String get(Object key) {
        String baseUrl = ContextProvider.getContext().getString(R.string.base_url);
        // A key outside the list gives null, and a null key makes toString throw, though isHold
        // rejects null. The path is added as it is, so a base_url that ends in a slash gives a
        // double slash.
        switch (key.toString()) {
            case "base_url":
                return baseUrl;
            case "url_config":
                return baseUrl + "/config/load";
            case "url_user_info":
                return baseUrl + "/user/info";
            case "url_user_refresh":
                return baseUrl + "/user/refresh";
            case "splash_ad_url":
                return baseUrl + "/advert/splash";
            default:
                return null;
        }
    }
}
