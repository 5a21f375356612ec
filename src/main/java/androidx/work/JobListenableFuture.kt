/*
 * Exposes a coroutine Job as a ListenableFuture: every future method is passed to a
 * SettableFuture, and the Job's end state is copied into that future. The result must be given
 * through complete before the Job finishes normally. Cancelling the Job cancels the future, and
 * any other failure becomes the future's exception.
 */
package androidx.work

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

internal class JobListenableFuture(private val job: Job, private val underlying: SettableFuture<Any?> = SettableFuture.create()) :
    ListenableFuture<Any?> {

    init {
        job.invokeOnCompletion { it ->
            if (it == null) {
                // A normal finish of the Job expects that complete has already set the value.
                require(underlying.isDone)
            } else if (it is CancellationException) {
                underlying.cancel(true)
            } else {
                // Stores the wrapped cause when there is one, so callers of get see the original
                // error instead of the wrapper.
                underlying.setException(it.cause ?: it)
            }
        }
    }

    fun complete(result: Any?) {
        underlying.set(result)
    }

    override fun get(): Any? = underlying.get()

    override fun get(timeout: Long, unit: TimeUnit): Any? =
        underlying.get(timeout, unit)

    override fun addListener(listener: Runnable, executor: Executor) {
        underlying.addListener(listener, executor)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean =
        underlying.cancel(mayInterruptIfRunning)

    override fun isCancelled(): Boolean =
        underlying.isCancelled

    override fun isDone(): Boolean =
        underlying.isDone
}
