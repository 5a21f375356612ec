/*
 * Lazily builds and caches one instance per holder from a creator that takes a Context, for use as
 * the base of a companion object.
 */
package com.zenrovel.cashblock.domain.support.idiom

import android.content.Context

internal open class SingletonContextHolder<T>(creator: (Context) -> T) {

    @Volatile
    private var instance: T? = null

    private var creator: ((Context) -> T)? = creator

    // Double-checked locking; the creator is dropped once the instance exists.
    fun instance(context: Context): T {
        instance?.let { return it }

        return synchronized(this) {
            // Only the application context reaches the creator, never the context the caller
            // passed.
            instance ?: checkNotNull(creator)(context.applicationContext).also {
                instance = it
                creator = null
            }
        }
    }

}
