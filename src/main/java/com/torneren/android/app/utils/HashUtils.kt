/*
 * Hashes strings with the platform's SHA-256 MessageDigest and hex-encodes the result.
 */
package com.torneren.android.app.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Hashing helpers.
 */
object HashUtils {
    /**
     * Each digest byte formats as two hex digits, so 32 bytes give 64 characters; e.g. the byte
     * 0x0a gives "0a", and negative bytes are formatted unsigned.
     */
    private const val SHA_256 = "SHA-256"

    /**
     * The SHA-256 digest of the UTF-8 bytes of [input] as 64 lower-case hex digits.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getSHA256(input: String): String =
        MessageDigest.getInstance(SHA_256)
            .digest(input.toByteArray(Charsets.UTF_8))
            .joinToString(separator = "") { "%02x".format(it) }
}
