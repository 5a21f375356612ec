package com.zenvitec.buzzad.benefit.pop.preview.domain.model

import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession

/** What a showing of the pop carries: the session its events belong to and the preview message to show with it (none: the default preview). */
data class PopParams(val popEventSession: PopEventSession, val previewMessage: String? = null)
