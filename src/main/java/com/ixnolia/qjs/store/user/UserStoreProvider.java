/*
 * Gives the base provider the shared UserStore instance instead of building another.
 */
package com.ixnolia.qjs.store.user;

import com.garverix.component.store.user.AbsUserStoreProvider;

public class UserStoreProvider extends AbsUserStoreProvider<UserStore> {


    @Override
    protected UserStore get() {
        return UserStore.getStore();
    }
}
