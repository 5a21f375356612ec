package com.zenvitec.buzzad.benefit.core.video.domain.model

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import retrofit2.Response

enum class VideoType { SDK_COVI }

/** What a video's click answers: how its reward is claimed once the video has played. */
interface VideoRewardInfo {
    val isValid: Boolean
}

/** A Covi video's reward: the postback URL and the session it names. */
data class VideoSdkCoviRewardInfo(val postbackUrl: String?, val sessionId: String?) : VideoRewardInfo {
    override val isValid: Boolean get() = !postbackUrl.isNullOrEmpty() && !sessionId.isNullOrEmpty()
}

/** A video's click, sent to its click URL. */
class VideoRequest(val clickUrl: String, val videoType: VideoType) {
    interface Listener {
        fun onSuccess(videoRewardInfo: VideoRewardInfo)
        fun onFailure(videoClickError: VideoClickError)
    }
}

class VideoClickError(val errorType: ErrorType, cause: Throwable? = null) : Exception(errorType.name, cause) {
    enum class ErrorType { ALREADY_PARTICIPATED, NETWORK_ERROR, UNKNOWN }
}

/** The reward postback of a played video, with its form. */
class VideoPostbackRequest(val postbackUrl: String, val params: Map<String, String>) {
    interface Listener {
        fun onSuccess(response: Response<Void>)
        fun onFailure(error: RewardError)
    }
}
