package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** The Deferred's result as a ListenableFuture; cancelling the future cancels the Deferred. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Deferred<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> =
    CallbackToFutureAdapter.getFuture { completer ->
        invokeOnCompletion { error ->
            when (error) {
                null -> completer.set(getCompleted())
                is kotlinx.coroutines.CancellationException -> completer.setCancelled()
                else -> completer.setException(error)
            }
        }
        completer.addCancellationListener({ cancel() }, Runnable::run)
        tag
    }
