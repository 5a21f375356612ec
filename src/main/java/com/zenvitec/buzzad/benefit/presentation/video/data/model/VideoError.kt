package com.zenvitec.buzzad.benefit.presentation.video.data.model

/** Why a video ad's request failed. */
sealed class VideoError {
    object AlreadyParticipated : VideoError()
    class NetworkErrorOnConnected(val networkType: NetworkType, val cause: Throwable) : VideoError()
    class NetworkDisconnected(val networkType: NetworkType) : VideoError()
}
