/*
 * Extension functions for URL encoding, MD5 hex digests and a hand-written Base64 codec. The
 * encoding wrappers all funnel into encodeBase64ToArray with either the standard or the URL-safe
 * table. Decoding funnels into decodeBase64ToArray, which accepts both alphabets and returns null
 * on bad input. The URL and MD5 helpers turn null or empty input into an empty string.
 */
@file:JvmName("CodecUtils")

package com.garverix.utils

import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * 编码工具类
 */
///////////////////////////////////////////////////////////////////////////
// URL编码
///////////////////////////////////////////////////////////////////////////
fun String?.urlEncode(charset: Charset = Charsets.UTF_8): String {
    if (isNullOrEmpty()) return ""
    return try {
        URLEncoder.encode(this, charset.name())
    } catch (e: UnsupportedEncodingException) {
        ""
    }
}

/**
 * Only UnsupportedEncodingException is caught; a malformed percent escape makes URLDecoder throw
 * IllegalArgumentException to the caller.
 */
fun String?.urlDecode(charset: Charset = Charsets.UTF_8): String {
    if (isNullOrEmpty()) return ""
    return try {
        URLDecoder.decode(this, charset.name())
    } catch (e: UnsupportedEncodingException) {
        ""
    }
}

///////////////////////////////////////////////////////////////////////////
// MD5
///////////////////////////////////////////////////////////////////////////
fun String?.md5(charset: Charset = Charsets.UTF_8): String {
    // Empty input yields "" rather than the digest of an empty string.
    if (isNullOrEmpty()) return ""
    // BigInteger(1, …) reads the digest as a positive number; toString(16) drops leading zeros, so
    // padStart restores the full 32 hex characters.
    return MessageDigest.getInstance("MD5")
            .digest(this.toByteArray(charset))
            .run { BigInteger(1, this).toString(16).padStart(32, '0') }
}

///////////////////////////////////////////////////////////////////////////
// Base64
///////////////////////////////////////////////////////////////////////////
private val regular = listOf('A'..'Z', 'a'..'z', '0'..'9', listOf('+', '/'))
private val urlSafe = listOf('A'..'Z', 'a'..'z', '0'..'9', listOf('-', '_'))
/**
 * A 64-byte table indexed by a 6-bit value; the URL-safe table differs only in its last two
 * entries.
 */
private val BASE64 = regular.asSequence()
        .flatMap { e -> e.asSequence() }
        .map { c -> c.toByte() }
        .toList()
        .toByteArray()
private val BASE64_URL_SAFE = urlSafe.asSequence()
        .flatMap { e -> e.asSequence() }
        .map { c -> c.toByte() }
        .toList()
        .toByteArray()

fun ByteArray.encodeBase64() = encodeBase64ToArray()
fun ByteArray.encodeBase64Url() = encodeBase64ToArray(BASE64_URL_SAFE)
fun String.encodeBase64ToString() = toByteArray(Charsets.UTF_8).encodeBase64().toString(Charsets.UTF_8)
fun String.encodeBase64UrlToString() = toByteArray().encodeBase64Url().toString(Charsets.UTF_8)
fun String.decodeBase64() = decodeBase64ToArray()
fun String.decodeBase64ToString() = decodeBase64ToArray()?.toString(Charsets.UTF_8)

private fun ByteArray.encodeBase64ToArray(map: ByteArray = BASE64): ByteArray {
    var sp = 0
    var sl = size
    var dp = 0
    // Four output bytes per started group of three input bytes, e.g. 5 input bytes give 8 output
    // bytes.
    val out = ByteArray(4 * ((size + 2) / 3))

    //encode3to4
    fun encode3to4(b: ByteArray, numSigBytes: Int) {
        var inBuff = 0
        // Shifting up 24 and then logically down clears a negative byte's sign-extended bits, e.g.
        // -1 becomes 0x00FF0000.
        if (numSigBytes > 0) inBuff = inBuff or ((b[0].toInt() shl 24) ushr 8)
        if (numSigBytes > 1) inBuff = inBuff or ((b[1].toInt() shl 24) ushr 16)
        if (numSigBytes > 2) inBuff = inBuff or ((b[2].toInt() shl 24) ushr 24)
        when (numSigBytes) {
            3 -> {
                out[dp] = map[inBuff ushr 18]
                out[dp + 1] = map[inBuff ushr 12 and 0x3f]
                out[dp + 2] = map[inBuff ushr 6 and 0x3f]
                out[dp + 3] = map[inBuff and 0x3f]
            }
            2 -> {
                out[dp] = map[inBuff ushr 18]
                out[dp + 1] = map[inBuff ushr 12 and 0x3f]
                out[dp + 2] = map[inBuff ushr 6 and 0x3f]
                out[dp + 3] = 0x3d.toByte()
            }
            else -> {
                out[dp] = map[inBuff ushr 18]
                out[dp + 1] = map[inBuff ushr 12 and 0x3f]
                out[dp + 2] = 0x3d.toByte()
                out[dp + 3] = 0x3d.toByte()
            }
        }
    }

    // dp is shared with encode3to4 through the closure, so it must advance after each full group.
    while (sl > 2) {
        encode3to4(byteArrayOf(this[sp++], this[sp++], this[sp++]), 3)
        dp += 4
        sl -= 3
    }
    if (sl > 0) {
        // For a tail of one or two bytes, a zero fills the missing byte, and sl tells encode3to4
        // how many bytes are real so it pads the rest.
        encode3to4(byteArrayOf(this[sp++], if (sl > 1) this[sp++] else 0), sl)
    }
    return out
}

private fun String.decodeBase64ToArray(): ByteArray? {
    var sp = 0
    var p = length
    // Trailing padding and whitespace are stripped, leaving p meaningful characters.
    while (p > 0) {
        val ch = this[p - 1].toInt()
        if (ch != 0x3d && ch != 0x0d && ch != 0x0a && ch != 0x20 && ch != 0x9) {
            break
        }
        p--
    }
    // Upper bound on the output size, e.g. "TWE=" gives p = 3 and temp = 18 / 8 = 2; whitespace
    // inside the text inflates it.
    val temp = (p * 6L / 8L).toInt()
    val out = ByteArray(temp)
    var retBackIndex = 0
    var mask = 0
    var decodeIndex = 0
    for (i in 0 until p) {
        var b4 = this[sp++].toInt()
        // Both alphabets map to 0..63: lower case minus 0x47 gives 26..51, and digits plus 4 give
        // 52..61.
        if (b4 in 0x41..0x5a) {
            b4 -= 0x41
        } else if (b4 in 0x61..0x7a) {
            b4 -= 0x47
        } else if (b4 in 0x30..0x39) {
            b4 += 0x4
        } else if (b4 == 0x2b || b4 == 0x2d) {
            b4 = 0x3e
        } else if (b4 == 0x2f || b4 == 0x5f) {
            b4 = 0x3f
        } else if (b4 == 0x0a || b4 == 0x0d || b4 == 0x20 || b4 == 0x09) {
            continue
        } else {
            return null
        }

        mask = mask shl 6 or (b4 and 0xff)
        decodeIndex++
        if (decodeIndex % 4 == 0) {
            out[retBackIndex++] = (mask shr 16).toByte()
            out[retBackIndex++] = (mask shr 8).toByte()
            out[retBackIndex++] = mask.toByte()
        }
    }
    // Leftover sextets are shifted as if padded: for "TWE", the sextets 19, 22 and 4 yield bytes
    // 77 and 97.
    when (decodeIndex % 4) {
        1 ->
            // one lingering hextet == error
            return null
        2 -> {
            // 12 bit mask
            mask = mask shl 12
            // dump the extra 8 bits
            out[retBackIndex++] = (mask shr 16).toByte()
        }
        3 -> {
            // 18 bit mask
            mask = mask shl 6
            // dump 16 bits
            out[retBackIndex++] = (mask shr 16).toByte()
            out[retBackIndex++] = (mask shr 8).toByte()
        }
        else -> {
        }
    }

    // The count falls short of temp when inner whitespace was skipped, and the result is then
    // trimmed.
    if (retBackIndex == temp) {
        // the whole thing
        return out
    }
    // only partial, truncate
    val refinedOut = ByteArray(retBackIndex)
    System.arraycopy(out, 0, refinedOut, 0, retBackIndex)
    return refinedOut
}
