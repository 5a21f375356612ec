package com.zenvitec.buzzad.benefit.pop.bi

import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId

/** Sends the pop's analytics events for its unit, with the pop session's attributes. */
class PopEventTracker(
    @PopUnitId private val unitId: String,
    private val attributeMapBuilder: AttributeMapBuilder,
) {
    enum class EventType { SHOW, FEED_CLICK, POP_SERVICE_NOTI_CLICK;
        override fun toString() = name.lowercase()
    }

    enum class EventName { ROULETTE, CLOSE_BUTTON, NOTIFICATION;
        override fun toString() = name.lowercase()
    }

    enum class EventAttributeKey { POP_SESSION_ID, SESSION_ID;
        override fun toString() = name.lowercase()
    }

    fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any> =
        attributeMapBuilder.buildSessionAttributeMap(popEventSession)

    @JvmOverloads
    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any>? = null, feedSessionId: String? = null) {
        val merged = attributes.orEmpty().toMutableMap()
        if (!feedSessionId.isNullOrEmpty()) merged[EventAttributeKey.SESSION_ID.toString()] = feedSessionId
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), merged.ifEmpty { null })
    }
}
