package com.zenvitec.buzzad.benefit.core.utils

import java.security.SecureRandom

class RandomUtils {
    private val random = SecureRandom()

    fun generateRandomAlphanumericString(length: Int): String =
        String(CharArray(length) { ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)] })

    companion object {
        private const val ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
