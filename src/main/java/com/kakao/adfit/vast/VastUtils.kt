package com.kakao.adfit.vast

object VastUtils {
    /** A VAST duration ("HH:MM:SS" or "HH:MM:SS.mmm") in milliseconds; 0 when it can't be read. */
    fun parseDuration(duration: String?): Long {
        val parts = duration?.trim()?.split(":") ?: return 0
        if (parts.size != 3) return 0
        val hours = parts[0].toLongOrNull() ?: return 0
        val minutes = parts[1].toLongOrNull() ?: return 0
        val seconds = parts[2].toDoubleOrNull() ?: return 0
        return (hours * 3600 + minutes * 60) * 1000 + Math.round(seconds * 1000)
    }
}
