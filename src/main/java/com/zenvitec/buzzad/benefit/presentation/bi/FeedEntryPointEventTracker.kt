package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/** Reports the events of the places that lead into a feed (a carousel's feed slide), under the unit they sit in. */
class FeedEntryPointEventTracker(private val unitId: String?) {

    fun trackEvent(eventType: EventType, eventName: EventName) {
        BenefitBI.trackEvent(unitId.orEmpty(), eventType.toString(), eventName.toString(), null)
    }

    /** toString gives the key that is sent. */
    enum class EventType(private val key: String) {
        CAROUSEL_SLIDE_SHOW("carousel_slide_show"),
        CAROUSEL_SLIDE_CLICK("carousel_slide_click");

        override fun toString() = key
    }

    enum class EventName(private val key: String) {
        FEED_ENTRY("feed_entry");

        override fun toString() = key
    }
}
