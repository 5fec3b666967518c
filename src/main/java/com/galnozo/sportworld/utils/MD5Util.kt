package com.galnozo.sportworld.utils

import java.security.MessageDigest

object MD5Util {
    /** Lowercase hex MD5 of the UTF-8 bytes. */
    fun getMD5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
