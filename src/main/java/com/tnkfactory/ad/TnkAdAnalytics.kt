/*
 * A singleton relay for analytics events: logEvent forwards each event name and parameter map to
 * the current listener, which does nothing until setEventListener replaces it. Event and Param
 * hold the string names callers pass as the event and as map keys.
 */
package com.tnkfactory.ad

import androidx.annotation.Keep
import java.util.HashMap

@Keep
object TnkAdAnalytics {

    object Event {
        const val SELECT_FILTER = "tnk_ev_filter"
        const val SELECT_CATEGORY = "tnk_ev_category"
        const val CLICK_AD = "tnk_ev_ad_click"
        const val JOIN_AD = "tnk_ev_ad_join"
        const val CLICK_MENU = "tnk_ev_menu"
        const val CLICK_BANNER = "tnk_ev_banner_click"
        const val SEARCH_CPS = "tnk_ev_search_cps"

        const val ACTIVITY_FINISH = "activity_finish"
        const val AD_DETAIL_CLOSE = "ad_detail_close"
    }

    object Param {
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
    }

    interface TnkAdEVentListener {
        fun onEvent(event: String, params: HashMap<String, String>)
    }

    /**
     * The listener is never null; because of this no-op default, logEvent can be called before any
     * listener is set, and events are then dropped.
     */
    var tnkAdEVentListener: TnkAdEVentListener = object : TnkAdEVentListener {
        override fun onEvent(event: String, params: HashMap<String, String>) {
            // DO NOTHING
        }
    }

    fun logEvent(event: String, params: HashMap<String, String>) {
        tnkAdEVentListener.onEvent(event, params)
    }

    fun setEventListener(eventListener: TnkAdEVentListener) {
        tnkAdEVentListener = eventListener
    }
}
