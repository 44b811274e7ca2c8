package com.garverix.provider;

/**
 * A registered source of text values (URLs, keys, request parameters) by key.
 */
public interface TextProvider {

    boolean isHold(Object key);

    String get(Object key);
}
