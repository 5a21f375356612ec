package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/** Reports the events of a native ad unit's placement (the overlay that leads from it into the feed). */
class NativeEventTracker(private val unitId: String) {

    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any>?) {
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), attributes)
    }

    /** toString gives the key that is sent. */
    enum class EventType(private val key: String) {
        NATIVE_TO_FEED_OVERLAY_SHOW("native_to_feed_overlay_show"),
        NATIVE_TO_FEED_OVERLAY_CLICK("native_to_feed_overlay_click");

        override fun toString() = key
    }

    enum class EventName(private val key: String) {
        FEED_ENTRY("feed_entry");

        override fun toString() = key
    }

    enum class EventAttributeKey(private val key: String) {
        WITH_BASE_REWARD("with_base_reward"),
        NATIVE_TYPE("native_type");

        override fun toString() = key
    }
}
