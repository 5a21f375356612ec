package com.zenvitec.buzzad.benefit.core.io

/** A small key-value store for the kit's state. */
interface DataStore {
    fun <T> get(key: String, type: Class<T>): T?

    /** False when the value could not be written. */
    fun set(key: String, value: Any): Boolean

    fun delete(key: String)
}
