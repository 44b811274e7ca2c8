/*
 * Answers text lookups for a fixed set of keys from the current Config. isHold tells callers which
 * keys it serves, and get maps each key to a Config field. The first call to get locates the
 * config store.
 */
package com.garverix.component.store.config;

import androidx.collection.ArraySet;

import com.garverix.provider.ProviderHelper;
import com.garverix.provider.TextProvider;

public class ConfigTextProvider implements TextProvider {
    private AbsConfigStore<Config> store;

    private ArraySet<String> map = new ArraySet<>();

    {
        map.add("url_service_contract");
        map.add("url_privacy_contract");
        map.add("http_common_adsAppIds");
        map.add("baiduAppId");
        map.add("tencentAppId");
        map.add("meishuAppId");
        map.add("toutiaoAppId");
        map.add("apiSdkAppId");
    }

    @Override
    public boolean isHold(Object key) {
        return map.contains(key);
    }

    @Override
    public String get(Object key) {
        // Resolved on the first get, and the null check sits outside the lock, so concurrent first
        // calls can each perform the lookup.
        if (store == null) {
            synchronized (this) {
                store = ProviderHelper.firstByValueType(AbsConfigStore.class, "config_store");
            }
        }
        Config cfg = store.get();
        String k = key.toString();
        switch (k) {
            case "url_service_contract":
                return cfg.h5UrlServiceContract;
            case "url_privacy_contract":
                return cfg.h5UrlPrivacyContract;
            case "http_common_adsAppIds":
                // Without adConfig this key yields a string of four commas instead of an empty
                // string, while the per-SDK keys below yield "".
                return cfg.adConfig == null ? ",,,," : cfg.adConfig.allAppIds;
            case "baiduAppId":
                return cfg.adConfig == null ? "" : cfg.adConfig.baidu;

            case "tencentAppId":
                return cfg.adConfig == null ? "" : cfg.adConfig.tencent;

            case "meishuAppId":
                return cfg.adConfig == null ? "" : cfg.adConfig.meishu;

            case "toutiaoAppId":
                return cfg.adConfig == null ? "" : cfg.adConfig.toutiao;

            case "apiSdkAppId":
                return cfg.adConfig == null ? "" : cfg.adConfig.api;

            // Keys outside the switch return null, and each key added to the set in the
            // initializer has a case here.
            default:
                return null;
        }
    }

}
