/*
 * Answers provider lookups for AbsConfigStore.KEY_PROVIDER with the subclass's store and returns
 * null for every other key.
 */
package com.garverix.component.store.config;

import com.garverix.provider.Provider;

public abstract class AbsConfigStoreProvider<T extends AbsConfigStore> implements Provider<Object, T> {

    @Override
    public T get(Object value) {
        if (AbsConfigStore.KEY_PROVIDER.equals(value)) {
            return get();
        }
        return null;
    }

    protected abstract T get();

}
