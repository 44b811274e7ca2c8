/*
 * Supplies the current user's id and token as text values for the HTTP-common and H5 parameter
 * keys, fetching the user store on the first get().
 */
package com.garverix.component.store.user;

import com.garverix.provider.ProviderHelper;
import com.garverix.provider.TextProvider;

public class UserTextProvider implements TextProvider {

    private AbsUserStore<User> store;

    @Override
    public boolean isHold(Object key) {
        // get() answers only the four keys accepted here; any other key falls to its default
        // branch and returns null.
        return "http_common_userId".equals(key) ||
                "http_common_token".equals(key) ||
                "h5_params_token".equals(key) ||
                "h5_params_userId".equals(key);
    }

    @Override
    public String get(Object key) {
        if (store == null) {
            synchronized (this) {
                //noinspection unchecked
                store = ProviderHelper.firstByValueType(AbsUserStore.class, AbsUserStore.KEY_PROVIDER);
            }
        }

        // Both key families map to the same field, and a null field comes back as an empty string.
        String keyStr = key.toString();
        User user = store.get();
        switch (keyStr) {
            case "http_common_userId":
            case "h5_params_userId":
                return user.userId == null ? "" : user.userId;
            case "http_common_token":
            case "h5_params_token":
                return user.token == null ? "" : user.token;
            default:
                return null;
        }
    }

}
