/*
 * Lazily builds and caches one instance per holder from a creator that takes one argument.
 */
package com.zenrovel.cashblock.domain.support.idiom

internal open class SingletonParamHolder<out T, in A>(creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    private var creator: ((A) -> T)? = creator

    // Double-checked locking; the creator is dropped once the instance exists.
    fun create(arg: A): T {
        // After the first build, later arguments are ignored and the cached instance is returned.
        instance?.let { return it }

        return synchronized(this) {
            instance ?: checkNotNull(creator)(arg).also {
                instance = it
                creator = null
            }
        }
    }

}
