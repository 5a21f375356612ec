package com.zenvitec.buzzad.benefit.presentation.video.data.model

/** The video ad's request that a network error came from. */
enum class NetworkType {
    RequestClickAndFetchVideoItem,
}
