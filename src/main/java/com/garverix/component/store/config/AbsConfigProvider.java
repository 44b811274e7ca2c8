/*
 * Answers provider lookups for Config.KEY_PROVIDER with the subclass's config and every other key
 * with null.
 */
package com.garverix.component.store.config;

import com.garverix.provider.Provider;

public abstract class AbsConfigProvider<T extends Config> implements Provider<Object, T> {

    @Override
    public T get(Object value) {
        if (Config.KEY_PROVIDER.equals(value)) {
            return get();
        }
        return null;
    }

    protected abstract T get();

}
