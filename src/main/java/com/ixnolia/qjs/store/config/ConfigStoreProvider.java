/*
 * Exposes the ConfigStore singleton itself, not its AppConfig, to the provider lookup.
 */
package com.ixnolia.qjs.store.config;

import com.garverix.component.store.config.AbsConfigStoreProvider;

/**
 * @Description: 配置store
 */
public class ConfigStoreProvider extends AbsConfigStoreProvider<ConfigStore> {
    @Override
    protected ConfigStore get() {
        return ConfigStore.getStore();
    }
}
