package com.zenvitec.buzzad.benefit.core.usercontext.domain.model

data class UserContext(val pointInfo: PointInfo)

data class PointInfo(val unit: String)
