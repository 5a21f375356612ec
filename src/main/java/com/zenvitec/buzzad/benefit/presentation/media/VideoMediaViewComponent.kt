package com.zenvitec.buzzad.benefit.presentation.media

import com.zenvitec.buzzad.benefit.core.models.CreativeVideo
import com.zenvitec.buzzad.benefit.presentation.video.VideoUIConfig

/** A media view's content that plays a video creative. */
interface VideoMediaViewComponent {
    fun updateCreative(creative: CreativeVideo)
    fun updateVideoUiConfig(videoUIConfig: VideoUIConfig)
    fun setAutoPlayEnabled(enabled: Boolean)
}
