/*
 * String helpers: an MD5 hex digest over the string's UTF-8 bytes, used for login passwords, and a
 * check for web URLs.
 */
package com.umbrella.im.xxcore.util

import java.security.MessageDigest

/** The 32-character lowercase hex MD5 of this string. */
fun String.md532(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/** A login password as the server takes it. */
fun encodePassword(password: String): String = password.md532()

/**
 * Only these two lowercase schemes count; null gives false.
 */
fun String?.isRemoteUrl(): Boolean =
    this != null && (startsWith("http://") || startsWith("https://"))
