package com.zenvitec.buzzad.benefit.pop.preview.data

/** How many times each custom preview message has been shown on this device. */
interface CustomPreviewMessageStateDataSource {
    fun getDisplayCount(messageId: Long): Int

    fun increaseDisplayCount(messageId: Long)
}
