package com.ixnolia.qjs.url.provider;

import com.garverix.component.context.ContextProvider;
import com.garverix.provider.TextProvider;
import com.ixnolia.qjs.R;

/**
 * The key that SignInterceptor signs each request with (http_sign_key in res/values/strings_url.xml).
 */
public class HttpSignTextProvider implements TextProvider {

    @Override
    public boolean isHold(Object key) {
        return "http_sign_key".equals(key);
    }

    @Override
    public String get(Object key) {
        return ContextProvider.getContext().getString(R.string.http_sign_key);
    }
}
