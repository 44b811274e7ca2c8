package com.ixnolia.qjs.url.provider;

import com.garverix.component.context.ContextProvider;
import com.garverix.provider.TextProvider;
import com.ixnolia.qjs.R;

/**
 * Address of the app's H5 pages: h5_base_url from the settings (res/values/strings_url.xml), and the
 * customer-service page under it.
 */
public class H5BaseUrlTextProvider implements TextProvider {

    @Override
    public boolean isHold(Object key) {
        return "h5_base_url".equals(key) || "url_customer".equals(key);
    }

    @Override
    public String get(Object key) {
        String h5BaseUrl = ContextProvider.getContext().getString(R.string.h5_base_url);
        return "url_customer".equals(key) ? h5BaseUrl + "/servicecenter.html" : h5BaseUrl;
    }
}
