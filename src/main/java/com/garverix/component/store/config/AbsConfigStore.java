package com.garverix.component.store.config;

import com.garverix.callback.Callback;
import com.garverix.component.http.BizHttpException;
import com.garverix.component.http.OkHttpRequest;
import com.garverix.component.store.AbsStore;
import com.garverix.provider.ProviderHelper;
import com.garverix.utils.ExecutorUtils;

/**
 * The app config: defaults, merged with what the server sends.
 */
public abstract class AbsConfigStore<T extends Config> extends AbsStore<T> {

    public static final String KEY_PROVIDER = "config_store";

    protected AbsConfigStore() {
        super("app_config");
    }

    /**
     * Loads the config from the server (TextProvider key url_config), merges it into the stored
     * one and saves it. The callback runs on the main thread.
     */
    public void loadForService(final Callback<Config> callback) {
        ExecutorUtils.io().execute(() -> {
            try {
                T remote = OkHttpRequest.get(ProviderHelper.first("url_config"), getBeanClass());
                final T config = get();
                config.merge(remote);
                set(config);
                ExecutorUtils.main().execute(() -> callback.onSuccess(config));
            } catch (Throwable e) {
                final int code = e instanceof BizHttpException ? ((BizHttpException) e).code() : -1;
                ExecutorUtils.main().execute(() -> callback.onFail(code, e.getMessage(), e));
            }
        });
    }
}
