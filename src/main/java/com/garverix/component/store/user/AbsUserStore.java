/*
 * Base store for the current user, kept under the name app_user; logout() just clears the stored
 * value.
 */
package com.garverix.component.store.user;

import com.garverix.component.store.AbsStore;

public abstract class AbsUserStore<T extends User> extends AbsStore<T> {

    public static final String KEY_PROVIDER = "user_store";

    protected AbsUserStore() {
        super("app_user");
    }

    public void logout() {
        clear();
    }
}
