/*
 * Keeps one UserStore for the whole process, reached through static accessors, whose bean type is
 * User and whose default bean is a new User.
 */
package com.ixnolia.qjs.store.user;

import com.garverix.component.store.user.AbsUserStore;
import com.garverix.component.store.user.User;

public class UserStore extends AbsUserStore<User> {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final UserStore STORE = new UserStore();

    private UserStore() {
    }

    public static UserStore getStore() {
        return STORE;
    }

    public static User getUser() {
        return STORE.get();
    }

    @Override
    protected User createDefaultBean() {
        return new User();
    }

    @Override
    public Class<User> getBeanClass() {
        return User.class;
    }
}
