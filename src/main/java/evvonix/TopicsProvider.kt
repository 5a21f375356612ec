/*
 * Wraps the Privacy Sandbox TopicsManager in an abstract provider that returns a ListenableFuture
 * instead of a suspend call. The factory asks TopicsManager.obtain for a manager and returns null
 * when none is available. Otherwise a private implementation runs getTopics in a coroutine and
 * hands back the Deferred as a future.
 */
package evvonix

import android.content.Context
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import futures.asListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class TopicsProvider {

    abstract fun getTopicsAsync(request : GetTopicsRequest): ListenableFuture<GetTopicsResponse>;

    companion object{
        /**
         * Returns null rather than throwing when TopicsManager.obtain gives no manager, so callers
         * must handle absence.
         */
        @JvmStatic
        fun from(context : Context) : TopicsProvider?{
            val manager = TopicsManager.obtain(context)

            return manager?.let{
                PlatformTopicsProvider(manager)
            }
        }

    }

    private class PlatformTopicsProvider(private val mTopicsManager: TopicsManager) : TopicsProvider() {
        override fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // A new scope is built on every call, and the returned future is the only handle to
            // the coroutine.
            val coroutineScope = CoroutineScope(Dispatchers.Main)

            return coroutineScope.async { mTopicsManager.getTopics(request) }.asListenableFuture()
        }
    }

}
