package com.garverix.provider;

/**
 * A registered source of values by key; it answers null for a key it does not own.
 */
public interface Provider<K, V> {

    V get(K key);
}
