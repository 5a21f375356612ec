package com.zenrovel.cashblock.domain.support.idiom

internal open class SingletonHolder<out T>(creator: () -> T) {

    /**
     * Volatile so the unlocked fast-path read sees a fully published instance.
     */
    @Volatile
    private var instance: T? = null

    private var creator: (() -> T)? = creator

    // Double-checked locking; the creator is dropped once the instance exists.
    fun instance(): T {
        instance?.let { return it }

        return synchronized(this) {
            instance ?: checkNotNull(creator)().also {
                instance = it
                creator = null
            }
        }
    }

}
