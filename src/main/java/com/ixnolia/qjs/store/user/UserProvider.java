/*
 * Supplies the base user provider with the User held by the shared UserStore.
 */
package com.ixnolia.qjs.store.user;

import com.garverix.component.store.user.AbsUserProvider;
import com.garverix.component.store.user.User;

public class UserProvider extends AbsUserProvider<User> {

    @Override
    protected User get() {
        return UserStore.getUser();
    }
}
