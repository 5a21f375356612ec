package com.zenvitec.buzzad.benefit.presentation.video.domain.usecase

import android.text.TextUtils
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import io.reactivex.Completable
import retrofit2.Response

/**
 * A use case that requests reward postback.
 */
class RequestRewardPostbackUseCase(
    private val videoEventDispatcher: VideoEventDispatcher
) {
    /**
     * Request reward postback.
     * Sends a postback with the given session id to the provided url.
     *
     * @param postbackUrl Postback server url
     * @param sessionId Session id sent as a postback parameter
     */
    fun requestRewardPostback(postbackUrl: String, sessionId: String): Completable {
        // An empty URL fails without calling the dispatcher.
        if (TextUtils.isEmpty(postbackUrl)) {
            return Completable.error(IllegalStateException("Postback url is empty"))
        }
        // The postback is sent on subscription, and each subscription sends it again.
        return Completable.create { emitter ->
            val request = VideoPostbackRequest(postbackUrl, buildPostbackParams(sessionId))

            videoEventDispatcher.sendPostback(request, object : VideoPostbackRequest.Listener {
                // Any response delivered to onSuccess completes the call; its status and body are
                // not checked here.
                override fun onSuccess(response: Response<Void>) {
                    emitter.onComplete()
                }

                override fun onFailure(error: RewardError) {
                    // tryOnError avoids the global error handler when the subscriber has already
                    // disposed.
                    emitter.tryOnError(error)
                }
            })
        }
    }

    /**
     * session_id is the only parameter sent.
     */
    private fun buildPostbackParams(sessionId: String): Map<String, String> {
        return hashMapOf<String, String>().apply {
            put("session_id", sessionId)
        }
    }
}
