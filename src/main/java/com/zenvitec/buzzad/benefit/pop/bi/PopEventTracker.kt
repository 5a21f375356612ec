package com.zenvitec.buzzad.benefit.pop.bi

import android.content.Context
import android.content.res.Resources
import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.pop.BuzzAdPopTheme
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.pophovercontent.PopHoverContent
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.PopParams

/** Sends the pop's analytics events for its unit, with the pop session's attributes. */
class PopEventTracker(
    @PopUnitId private val unitId: String,
    private val attributeMapBuilder: AttributeMapBuilder,
) {
    enum class EventType { SHOW, CLICK, FEED_CLICK, POP_SERVICE_NOTI_CLICK, POP_CLOSE_DRAG;
        override fun toString() = name.lowercase()
    }

    enum class EventName { POP, INAPP_POP, ROULETTE, CLOSE_BUTTON, NOTIFICATION;
        override fun toString() = name.lowercase()
    }

    enum class EventAttributeKey { POP_SESSION_ID, SESSION_ID, ENTRY_POINT, POP_MODE, ICON, ICON_STATE;
        override fun toString() = name.lowercase()
    }

    fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any> =
        attributeMapBuilder.buildSessionAttributeMap(popEventSession)

    /** Why the pop showed: where it was opened from (nothing when that is not known). */
    fun buildPurposeScreenAttributeMap(popParams: PopParams): Map<String, Any?> =
        popParams.entryPoint?.let { mapOf(EventAttributeKey.ENTRY_POINT.toString() to it.name) } ?: emptyMap()

    /** The icon the user sees: the pop's mode, the icon's image (its resource name) and whether a reward waits. */
    fun buildIconAttributeMap(
        context: Context,
        popConfig: PopConfig,
        popHoverContent: PopHoverContent?,
        popTheme: BuzzAdPopTheme,
    ): Map<String, Any?> {
        val iconResId = popHoverContent?.iconResId ?: popTheme.iconResId
        val iconName = try {
            context.resources.getResourceEntryName(iconResId)
        } catch (e: Resources.NotFoundException) {
            null
        }
        return mapOf(
            EventAttributeKey.POP_MODE.toString() to popConfig.popMode.name.lowercase(),
            EventAttributeKey.ICON.toString() to iconName,
            EventAttributeKey.ICON_STATE.toString() to popHoverContent?.popState?.name?.lowercase(),
        )
    }

    /** Attributes without a value are left out. */
    @JvmOverloads
    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any?>? = null, feedSessionId: String? = null) {
        val merged = HashMap<String, Any>()
        attributes?.forEach { (key, value) -> if (value != null) merged[key] = value }
        if (!feedSessionId.isNullOrEmpty()) merged[EventAttributeKey.SESSION_ID.toString()] = feedSessionId
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), merged.ifEmpty { null })
    }
}
