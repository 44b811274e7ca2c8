package com.garverix.provider;

import android.text.TextUtils;

import me.quarevan.android.spi.ServiceLoader;

/**
 * Looks values up in the registered providers, in registration order.
 */
public final class ProviderHelper {

    private ProviderHelper() {
    }

    /**
     * The value of the first TextProvider that holds the key and gives a non-empty value, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T first(Object key) {
        for (TextProvider provider : ServiceLoader.load(TextProvider.class)) {
            if (provider.isHold(key)) {
                String value = provider.get(key);
                if (!TextUtils.isEmpty(value)) {
                    return (T) value;
                }
            }
        }
        return null;
    }

    /**
     * The first value of the given type that a Provider gives for the key, or null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T firstByValueType(Class<T> type, Object key) {
        for (Provider provider : ServiceLoader.load(Provider.class)) {
            Object value = provider.get(key);
            if (type.isInstance(value)) {
                return (T) value;
            }
        }
        return null;
    }
}
