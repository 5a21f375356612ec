package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

interface RouletteAvailableTicketCountListener {
    fun onCountFetched(availableTicketCount: Int)
}
