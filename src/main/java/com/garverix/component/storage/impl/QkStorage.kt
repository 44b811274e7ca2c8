/*
 * Wraps one MMKV store behind IStorage, with each put and get forwarded to a single instance
 * opened by file name, process mode and optional crypt key. Put methods return MMKV's encode
 * result, and getters pass the caller's default through to MMKV's decode calls. Each construction
 * first runs a process-wide MMKV initialization, guarded by the shared volatile sInit flag. Only
 * after that is the kv field created, because Kotlin runs init blocks and property initializers in
 * declaration order.
 */
package com.garverix.component.storage.impl

import android.content.Context
import android.os.Parcelable
import com.garverix.component.storage.base.IStorage
import com.tencent.mmkv.MMKV

/**
 * 基于 MMKV 的 IStorage 实现
 */
class QkStorage(
    context: Context,
    fileName: String,
    multiProcess: Boolean = false,
    cryptKey: String? = null
) : IStorage {

    // MMKV 需在创建实例前完成初始化
    init {
        // Double-checked locking: the unlocked read skips the monitor once initialized, and the
        // second check inside the lock stops two threads that both read false from initializing
        // twice.
        if (!sInit) {
            synchronized(QkStorage::class.java) {
                if (!sInit) {
                    // The application context is used because this initialization is shared by the
                    // whole process rather than tied to the caller's context.
                    MMKV.initialize(context.applicationContext)
                    sInit = true
                }
            }
        }
    }

    /**
     * This must stay below the init block so that MMKV is initialized before mmkvWithID runs;
     * multiProcess true selects MULTI_PROCESS_MODE, otherwise SINGLE_PROCESS_MODE.
     */
    private val kv = if (multiProcess) MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE, cryptKey)
    else MMKV.mmkvWithID(fileName, MMKV.SINGLE_PROCESS_MODE, cryptKey)

    override fun putInt(key: String, value: Int): Boolean = kv.encode(key, value)

    override fun getInt(key: String, defaultValue: Int): Int = kv.decodeInt(key, defaultValue)

    override fun putLong(key: String, value: Long): Boolean = kv.encode(key, value)

    override fun getLong(key: String, defaultValue: Long): Long = kv.decodeLong(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean): Boolean = kv.encode(key, value)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        kv.decodeBool(key, defaultValue)

    override fun putString(key: String, value: String): Boolean = kv.encode(key, value)

    override fun getString(key: String, defaultValue: String?): String? =
        kv.decodeString(key, defaultValue)

    override fun putStringSet(key: String, value: Set<String>): Boolean = kv.encode(key, value)

    override fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? =
        kv.decodeStringSet(key, defaultValue)

    override fun putByteArray(key: String, value: ByteArray): Boolean = kv.encode(key, value)

    override fun getByteArray(key: String, defaultValue: ByteArray?): ByteArray? =
        kv.decodeBytes(key, defaultValue)

    override fun putParcelable(key: String, value: Parcelable): Boolean = kv.encode(key, value)

    override fun <T : Parcelable> getParcelable(key: String, clz: Class<T>, defaultValue: T?): T? =
        kv.decodeParcelable(key, clz, defaultValue)

    /**
     * A null result from MMKV becomes an empty map, so callers never receive null.
     */
    override fun getAll(): Map<String, *> = kv.all ?: emptyMap<String, Any>()

    override fun clearAll() {
        kv.clearAll()
    }

    override fun removeKey(key: String) {
        kv.removeValueForKey(key)
    }
}
