package com.zenvitec.buzzad.benefit.presentation.video

/** What went wrong with a video ad, as its event listener is told. */
enum class VideoErrorStatus {
    ALREADY_PARTICIPATED,
    NETWORK_ERROR,
    NETWORK_DISCONNECTED,
    PLAY_ERROR_UNKNOWN,
}
