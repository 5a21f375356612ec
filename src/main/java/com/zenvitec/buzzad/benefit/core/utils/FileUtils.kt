package com.zenvitec.buzzad.benefit.core.utils

import android.content.Context
import java.io.File

/** Small text files in the app's cache folder. */
object FileUtils {
    /** The file's text, or "" when there is none. */
    @JvmStatic
    fun readCache(context: Context, fileName: String): String {
        val file = File(context.cacheDir, fileName)
        return if (file.exists()) file.readText() else ""
    }

    @JvmStatic
    fun writeCache(context: Context, fileName: String, content: String) {
        File(context.cacheDir, fileName).writeText(content)
    }
}
