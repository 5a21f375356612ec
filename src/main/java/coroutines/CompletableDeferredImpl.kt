/*
 * Holds a value that is completed once from outside. complete and completeExceptionally both go
 * through makeCompleting. await and getCompleted cast the stored result to T.
 */
package coroutines

private class CompletableDeferredImpl<T>(parent: w1_2?) : d2_2(true), y<T> {
    init { v(parent) }
    override val onAwait: vj.f<T> get() = s() as vj.f<T>
    override fun complete(value: T): Boolean = makeCompleting(value)
    override fun completeExceptionally(exception: Throwable): Boolean = makeCompleting(d0(exception))
    override suspend fun await(): T = g() as T
    override fun getCompleted(): T = getCompletedInternal() as T
    override val onCancelComplete: Boolean get() = true
}
