/*
 * Computes an HMAC-SHA1 of UTF-8 text with the secret key and returns it as a Base64 string. sign
 * borrows a Mac from a small shared pool through getMac, which creates and initialises a new Mac
 * when the pool is empty. After doFinal, sign hands the Mac back through recycleMac. The
 * SecretKeySpec is built once and shared by every Mac this object creates. An empty key, or a
 * failure to create or run a Mac, yields an empty string.
 */
package com.garverix.component.utils

import com.garverix.utils.encodeBase64

import java.nio.charset.Charset
import java.security.Key
import java.util.LinkedList

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 请求签名.
 *
 * @constructor
 * 请创建通过构造函数创建该对象.
 *
 * @param secretKey String 用于格式化数据的秘钥，不能为空，否则无法格式化请求参数.
 */
internal class Sign(private val secretKey: String) {

    companion object {

        private val CHARSET: Charset = Charset.forName("UTF-8")

        private const val ENCODING: String = "UTF-8"

        private const val ALGORITHM: String = "HmacSHA1"
    }

    /**
     * Pool of initialised Macs reused across calls, guarded by synchronizing on the list itself;
     * recycleMac keeps it at three entries or fewer, so extra Macs are dropped.
     */
    private val macCache = LinkedList<Mac>()
    @Volatile
    private var cachedKey: Key? = null

    val key: String
        get() = secretKey

    fun sign(text: String): String {
        // With an empty key, every call returns an empty string and no Mac is ever created.
        if (secretKey.isEmpty()) {
            return ""
        }
        getMac()?.let {
            try {
                val bytes: ByteArray = it.doFinal(text.toByteArray(CHARSET))
                recycleMac(it)
                val textBytes: ByteArray = bytes.encodeBase64()
                return String(textBytes, CHARSET)
            } catch (e: Exception) {
                return ""
            }
        }
        return ""
    }

    private fun getMac(): Mac? {
        var mac: Mac? = null
        synchronized(macCache) {
            if (macCache.isNotEmpty()) {
                mac = macCache.remove()
            }
        }
        if (mac == null) {
            try {
                mac = Mac.getInstance(ALGORITHM)
                // Double-checked creation: the key spec is built at most once, under a lock on the
                // Sign class that all instances share.
                if (cachedKey == null) {
                    @Suppress("LocalVariableName")
                    val _lock = Sign::class.java
                    synchronized(_lock) {
                        if (cachedKey == null) {
                            cachedKey =
                                SecretKeySpec(secretKey.toByteArray(CHARSET), ALGORITHM)
                        }
                    }
                }
                mac!!.init(cachedKey!!)
            } catch (e: Exception) {
                return null
            }
        }
        return mac
    }

    private fun recycleMac(mac: Mac) {
        // reset clears any partial input so the next borrower starts clean, while the Mac stays
        // initialised with the same key.
        mac.reset()
        synchronized(macCache) {
            if (macCache.size < 3) {
                macCache.add(mac)
            }
        }
    }
}
