package com.zenvitec.buzzad.benefit.presentation.video.data.mapper

import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzad.benefit.presentation.video.data.model.VideoError

/** Turns a video request's error into the status that the video's listener is told. */
object VideoErrorMapper {
    fun transform(videoError: VideoError): VideoErrorStatus = when (videoError) {
        VideoError.AlreadyParticipated -> VideoErrorStatus.ALREADY_PARTICIPATED
        is VideoError.NetworkErrorOnConnected -> VideoErrorStatus.NETWORK_ERROR
        is VideoError.NetworkDisconnected -> VideoErrorStatus.NETWORK_DISCONNECTED
    }
}
