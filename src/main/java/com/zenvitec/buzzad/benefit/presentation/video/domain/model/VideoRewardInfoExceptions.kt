package com.zenvitec.buzzad.benefit.presentation.video.domain.model

import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo

class CachedVideoRewardInfoNotExistException : Exception("No cached VideoRewardInfo")

class InvalidCachedVideoRewardInfoException(val videoRewardInfo: VideoRewardInfo) : Exception("Invalid cached VideoRewardInfo: $videoRewardInfo")

class InvalidRemoteVideoRewardInfoException(val videoRewardInfo: VideoRewardInfo) : Exception("Invalid remote VideoRewardInfo: $videoRewardInfo")
