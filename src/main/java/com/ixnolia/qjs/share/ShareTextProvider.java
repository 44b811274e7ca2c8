/*
 * Maps four fixed string keys to string resources. isHold and get use the same id lookup, so a key
 * is held exactly when it has a resource, and get returns that resource's text read through the
 * app context.
 */
package com.ixnolia.qjs.share;

import com.garverix.component.context.ContextProvider;
import com.garverix.provider.TextProvider;

/**
 * The QQ share keys, the app's analytics business id and the missing-QQ message, read from
 * the app's settings (res/values/strings_share.xml).
 */
public class ShareTextProvider implements TextProvider {

    @Override
    public boolean isHold(Object key) {
        return id(key) != 0;
    }

    @Override
    public String get(Object key) {
        int id = id(key);
        return id == 0 ? null : ContextProvider.getContext().getString(id);
    }

    /**
     * 0 marks an unknown key, since Android resource ids are never 0; a null or non-String key
     * also gives 0.
     */
    private static int id(Object key) {
        if ("share_qq_app_id".equals(key)) {
            return R.string.share_qq_app_id;
        } else if ("share_qq_app_key".equals(key)) {
            return R.string.share_qq_app_key;
        } else if ("share_biz_id".equals(key)) {
            return R.string.share_biz_id;
        } else if ("share_qq_not_installed".equals(key)) {
            return R.string.share_qq_not_installed;
        }
        return 0;
    }
}
