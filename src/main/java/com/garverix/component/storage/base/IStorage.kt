/*
 * Typed put and get pairs over string keys; each put returns a Boolean. The getters' default
 * arguments are fixed here, and Kotlin forbids implementations from redeclaring them, so Kotlin
 * callers that omit one get 0, 0L, false or null. Java callers must pass every argument.
 */
package com.garverix.component.storage.base

import android.os.Parcelable

/**
 * Key-value storage.
 */
interface IStorage {

    fun putInt(key: String, value: Int): Boolean

    fun getInt(key: String, defaultValue: Int = 0): Int

    fun putLong(key: String, value: Long): Boolean

    fun getLong(key: String, defaultValue: Long = 0L): Long

    fun putBoolean(key: String, value: Boolean): Boolean

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    fun putString(key: String, value: String): Boolean

    fun getString(key: String, defaultValue: String? = null): String?

    fun putStringSet(key: String, value: Set<String>): Boolean

    fun getStringSet(key: String, defaultValue: Set<String>? = null): Set<String>?

    fun putByteArray(key: String, value: ByteArray): Boolean

    fun getByteArray(key: String, defaultValue: ByteArray? = null): ByteArray?

    fun putParcelable(key: String, value: Parcelable): Boolean

    /**
     * The class is passed because the type argument is erased at run time.
     */
    fun <T : Parcelable> getParcelable(key: String, clz: Class<T>, defaultValue: T? = null): T?

    fun getAll(): Map<String, *>

    fun clearAll()

    fun removeKey(key: String)
}
