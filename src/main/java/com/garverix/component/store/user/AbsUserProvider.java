/*
 * Answers a provider lookup for User.KEY_PROVIDER by delegating to the subclass's get(); any other
 * key yields null.
 */
package com.garverix.component.store.user;

import com.garverix.provider.Provider;

public abstract class AbsUserProvider<T extends User> implements Provider<Object, T> {

    @Override
    public T get(Object value) {
        if (User.KEY_PROVIDER.equals(value)) {
            return get();
        }
        return null;
    }

    protected abstract T get();

}
