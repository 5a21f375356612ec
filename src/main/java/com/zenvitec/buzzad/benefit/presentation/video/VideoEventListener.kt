package com.zenvitec.buzzad.benefit.presentation.video

/** Follows a video ad's player: start, end, pause, resume, replay, landing and errors. */
interface VideoEventListener {
    fun onVideoStarted()
    fun onVideoEnded()
    fun onPause()
    fun onResume()
    fun onReplay()
    fun onLanding()
    fun onError(error: VideoErrorStatus, message: String?)
}
