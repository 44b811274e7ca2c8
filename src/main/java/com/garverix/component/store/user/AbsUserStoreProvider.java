/*
 * Resolves the user store itself when looked up with AbsUserStore.KEY_PROVIDER by delegating to
 * the subclass's get(); any other key yields null.
 */
package com.garverix.component.store.user;

import com.garverix.provider.Provider;

public abstract class AbsUserStoreProvider<T extends AbsUserStore> implements Provider<Object, T> {

    @Override
    public T get(Object value) {
        if (AbsUserStore.KEY_PROVIDER.equals(value)) {
            return get();
        }
        return null;
    }

    protected abstract T get();

}
