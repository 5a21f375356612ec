package com.zenvitec.buzzad.benefit.pop.application

import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

/** A showing of the pop: its session (none: one from the entry point's session, else a new one), where it was opened from and its preview message. */
class ShowPopParam(
    val popEventSession: PopEventSession?,
    val entryPoint: EntryPoint?,
    val previewMessage: String?,
)
