package com.zenvitec.buzzad.benefit.presentation.feed

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * This LiveData only calls the observable if there are
 * explicit calls to call() or setValue().
 *
 */
class SingleLiveEvent<T> : MutableLiveData<T> {
    constructor() : super()

    /** Holds a first value, which no observer receives: only the values set later reach them. */
    constructor(value: T) : super(value)

    /**
     * Each setValue arms this flag, and the first wrapped observer to see the value clears it, so
     * only one observer receives each value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Observe the internal MutableLiveData
        super.observe(owner) { t ->
            notifyIfPending(observer, t)
        }
    }

    private fun notifyIfPending(observer: Observer<in T>, t: T) {
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(t)
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // Set before super.setValue, which dispatches to active observers right away.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Emits a null value.
     */
    @MainThread
    fun call() {
        // A null value still reaches an observer because setValue arms the flag.
        value = null
    }
}
