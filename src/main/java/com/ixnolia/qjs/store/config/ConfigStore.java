/*
 * Singleton AbsConfigStore for AppConfig: getConfig reads through the single STORE instance, and
 * createDefaultBean builds a default AppConfig from the h5_base_url provider value plus fixed
 * keys.
 */
package com.ixnolia.qjs.store.config;

import com.garverix.component.store.config.AbsConfigStore;
import com.garverix.component.store.config.Config;
import com.garverix.provider.ProviderHelper;

/**
 * @Description: 配置
 */
public class ConfigStore extends AbsConfigStore<AppConfig> {

    /**
     * Created eagerly; with the private constructor it is the only instance.
     */
    private static final ConfigStore STORE = new ConfigStore();

    private ConfigStore() {
    }

    public static ConfigStore getStore() {
        return STORE;
    }

    public static AppConfig getConfig() {
        return getStore().get();
    }

    @Override
    protected AppConfig createDefaultBean() {
        AppConfig config = new AppConfig();

        // Each page URL is the base plus a fixed path, e.g. base X gives X/taskcenter.html; a null
        // base yields the text "null/taskcenter.html".
        String h5_base_url = ProviderHelper.first("h5_base_url");
        config.protocolVersion = "1.0";
        config.h5UrlPrivacyContract = h5_base_url + "/privacyagreement.html";
        config.h5UrlServiceContract = h5_base_url + "/useragreement.html";
        config.h5UrlTask = h5_base_url + "/taskcenter.html";
        config.h5UrlDrawMoney = h5_base_url + "/drawMoney.html";
        config.aliMobileAuth = true;

        // Login and pay get separate WxConfig objects, read by the share functions and the WeChat
        // auth function respectively.
        config.wxLoginConfig = new Config.WxConfig();
        config.wxLoginConfig.appKey = "WX_APP_ID_PLACEHOLDER";
        config.wxLoginConfig.appSecret = "WX_APP_SECRET_PLACEHOLDER";

        config.wxPayConfig = new Config.WxConfig();
        config.wxPayConfig.appKey = "WX_APP_ID_PLACEHOLDER";
        config.wxPayConfig.appSecret = "WX_APP_SECRET_PLACEHOLDER";

        config.adConfig = new Config.AdConfig();
        config.adConfig.toutiao = "TOUTIAO_APP_ID_PLACEHOLDER";
        return config;
    }

    @Override
    public Class<AppConfig> getBeanClass() {
        return AppConfig.class;
    }
}
