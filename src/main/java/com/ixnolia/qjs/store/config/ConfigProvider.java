/*
 * Supplies the app-wide AppConfig by delegating to the ConfigStore singleton on each get call.
 */
package com.ixnolia.qjs.store.config;

import com.garverix.component.store.config.AbsConfigProvider;

/**
 * @Description: 提供配置
 */
public class ConfigProvider extends AbsConfigProvider<AppConfig> {
    @Override
    protected AppConfig get() {
        return ConfigStore.getConfig();
    }
}
