/*
 * Sends feed, banner, entry-point and reload-button analytics events for one unit to
 * BenefitBI.trackEvent. Each public send method fills a map keyed by EventAttribute strings and
 * passes it to track, along with an EventType and EventName pair, either directly or through
 * trackWithSession when there is no payload. track merges in the session id through withSessionId.
 * buildAttributes then adds the class id and version looked up for that pair in eventClassInfos.
 * The enums' toString returns their key, so the strings sent are those keys and not the constant
 * names. The only state is the constructor's unitId and the fixed lookup table, so the send
 * methods can be called in any order.
 */
package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/**
 * unitId is fixed per instance and is passed as the first argument of every trackEvent call,
 * outside the attribute map. sendFeedShowEvent and sendFeedSessionEvent also put a caller-given
 * feed unit id under the unit_id attribute.
 */
class FeedEventTracker(private val unitId: String) {

    /**
     * Copies the given attributes into a fresh map, then writes the class id and version for the
     * pair, so those two keys override any caller keys with the same names. Returns null only when
     * the result is empty, which needs both no input attributes and no table entry for the pair.
     * Every pair the public methods send has an entry, so calls coming from them never produce
     * null.
     */
    private fun buildAttributes(
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any>?
    ): Map<String, Any>? {
        val mergedAttributes = mutableMapOf<String, Any>()
        attributes?.let { mergedAttributes += it }
        // The [] lookup returns null for a pair missing from the table; the withDefault function
        // is consulted only by getValue, and it yields null as well.
        val eventClassInfo: EventClassInfo? = eventClassInfos[EventClass(eventType, eventName)]
        eventClassInfo?.let {
            mergedAttributes[EventAttribute.EVENT_CLASS_ID.toString()] = it.uuid
            mergedAttributes[EventAttribute.EVENT_CLASS_VERSION.toString()] = it.version
        }

        if (mergedAttributes.isEmpty()) {
            return null
        }

        return mergedAttributes
    }

    /**
     * Always returns a new mutable map, empty when attributes is null, so track never hands
     * buildAttributes a null. A non-null sessionId is stored under session_id and replaces any
     * session_id the caller already put in.
     */
    private fun withSessionId(
        attributes: Map<String, Any>?,
        sessionId: String?
    ): Map<String, Any> {
        val mergedAttributes: MutableMap<String, Any> = attributes?.toMutableMap() ?: hashMapOf()
        sessionId?.let {
            // An empty session id is left out rather than sent as an empty value; for example,
            // sessionId "" with null attributes gives an empty map here.
            if (it.isNotEmpty()) {
                mergedAttributes[EventAttribute.SESSION_ID.toString()] = sessionId
            }
        }
        return mergedAttributes
    }

    /**
     * For payload-free events: the map sent holds only session_id, when a non-empty id is given,
     * plus the class id and version. Callers that omit sessionId, such as
     * sendFeedClickComparePriceEvent, therefore send just the two class fields.
     */
    private fun trackWithSession(
        eventType: EventType,
        eventName: EventName,
        sessionId: String? = null
    ) {
        track(eventType, eventName, null, sessionId)
    }

    /**
     * The single path to BenefitBI. The session id is merged first and the class fields last, so
     * precedence runs class fields, then session_id, then caller keys. Type and name go out as
     * their keys; for example, FEED_CLICK with BANNER is sent as "feed_click" and "banner".
     */
    private fun track(
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any>?,
        sessionId: String? = null
    ) {
        val mergedAttributes = withSessionId(attributes, sessionId)
        BenefitBI.trackEvent(
            unitId,
            eventType.toString(),
            eventName.toString(),
            buildAttributes(eventType, eventName, mergedAttributes)
        )
    }

    /**
     * placementId goes under placement_id. The bridge-page show, feed show, feed click and no-ad
     * banner methods build the same map and differ in event type, with no-ad also adding
     * is_bridge_page.
     */
    fun sendBridgePageClickBannerEvent(
        placementId: String,
        sessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.BANNER_PLACEMENT_ID.toString()] = placementId
        track(EventType.BRIDGE_PAGE_CLICK, EventName.BANNER, attributes, sessionId)
    }

    fun sendBridgePageShowBannerEvent(
        placementId: String,
        sessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.BANNER_PLACEMENT_ID.toString()] = placementId
        track(EventType.BRIDGE_PAGE_SHOW, EventName.BANNER, attributes, sessionId)
    }

    /**
     * entryPointName is optional. When it is null the map stays empty and only the class fields
     * are sent, and no session id is passed in either case.
     */
    fun sendCustomClickFeedEntryCustomViewEvent(entryPointName: String?) {
        val attributes = hashMapOf<String, Any>()
        entryPointName?.let { attributes[EventAttribute.CUSTOM_ENTRY_POINT_NAME.toString()] = it }
        track(EventType.CUSTOM_CLICK, EventName.FEED_ENTRY_CUSTOM_VIEW, attributes)
    }

    fun sendCustomShowFeedEntryCustomViewEvent(entryPointName: String?) {
        val attributes = hashMapOf<String, Any>()
        entryPointName?.let { attributes[EventAttribute.CUSTOM_ENTRY_POINT_NAME.toString()] = it }
        track(EventType.CUSTOM_SHOW, EventName.FEED_ENTRY_CUSTOM_VIEW, attributes)
    }

    fun sendFeedClickBannerEvent(
        placementId: String,
        sessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.BANNER_PLACEMENT_ID.toString()] = placementId
        track(EventType.FEED_CLICK, EventName.BANNER, attributes, sessionId)
    }

    /**
     * No session id is given, so the payload holds only the class id and version.
     */
    fun sendFeedClickComparePriceEvent() {
        trackWithSession(EventType.FEED_CLICK, EventName.COMPARE_PRICE)
    }

    /**
     * sessionId may be null or empty, in which case session_id is left out. tab_filter_list and
     * filter_index are added only when tabFilterList is non-null.
     */
    fun sendFeedClickCustomFilterEvent(
        tabIndex: Int,
        tabName: String,
        filterName: String,
        tabFilterList: List<String>?,
        sessionId: String?,
    ) {
        val attributes = mutableMapOf<String, Any>()
        attributes[EventAttribute.TAB_INDEX.toString()] = tabIndex
        attributes[EventAttribute.TAB_NAME.toString()] = tabName
        attributes[EventAttribute.FILTER_NAME.toString()] = filterName
        tabFilterList?.let {
            attributes[EventAttribute.TAB_FILTER_LIST.toString()] = it
        }
        // filter_index is the first position of filterName in the list and is omitted when the
        // name is absent. For example, the list ["all","new","all"] gives 0 for "all" and no index
        // for "sale".
        tabFilterList?.let {
            if (it.contains(filterName)) {
                attributes[EventAttribute.FILTER_INDEX.toString()] = it.indexOf(filterName)
            }
        }
        track(EventType.FEED_CLICK, EventName.CUSTOM_FILTER, attributes, sessionId)
    }

    /**
     * position must be a valid index into tabNames and filterNamesList whenever either is
     * non-null; otherwise the list access throws before track runs. tab_filter_list carries the
     * selected tab's filter names, so position 1 with [["a"],["b","c"]] sends ["b","c"].
     */
    fun sendFeedClickCustomTabEvent(
        position: Int,
        tabNames: List<String>?,
        filterNamesList: List<List<String>>?,
        sessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.TAB_INDEX.toString()] = position
        tabNames?.let { attributes[EventAttribute.TAB_NAME.toString()] = it[position] }
        filterNamesList?.let { attributes[EventAttribute.TAB_FILTER_LIST.toString()] = it[position] }
        track(EventType.FEED_CLICK, EventName.CUSTOM_TAB, attributes, sessionId)
    }

    fun sendFeedClickFabEvent(sessionId: String) {
        trackWithSession(EventType.FEED_CLICK, EventName.FAB, sessionId)
    }

    /**
     * The three entry-point values each go under their own attribute, while sessionId travels
     * separately as session_id through track.
     */
    fun sendFeedCreateFirstOpenEvent(
        entryPointName: String,
        entryPointUnitId: String,
        entryPointSessionId: String,
        sessionId: String
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.ENTRY_POINT.toString()] = entryPointName
        attributes[EventAttribute.ENTRY_POINT_UNIT_ID.toString()] = entryPointUnitId
        attributes[EventAttribute.ENTRY_POINT_SESSION_ID.toString()] = entryPointSessionId
        track(EventType.FEED_CREATE, EventName.FIRST_OPEN, attributes, sessionId)
    }

    /**
     * stayedTimeMillis is sent unchanged under duration. The pause method below uses the same
     * duration key for its time on view, and the event type tells the two apart.
     */
    fun sendFeedDestroyStayDurationEvent(
        stayedTimeMillis: Long,
        sessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.DURATION.toString()] = stayedTimeMillis
        track(EventType.FEED_DESTROY, EventName.STAY_DURATION, attributes, sessionId)
    }

    fun sendFeedPauseOnViewDurationEvent(
        onViewTimeMillis: Long,
        sessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.DURATION.toString()] = onViewTimeMillis
        track(EventType.FEED_PAUSE, EventName.ON_VIEW_DURATION, attributes, sessionId)
    }

    /**
     * Sent without attributes or a session id, so the payload is only the class fields.
     */
    fun sendFeedProfileBannerClickEvent() {
        trackWithSession(EventType.FEED, EventName.PROFILE_BANNER_CLICK)
    }

    /**
     * extraAttributes are copied in after visibility, so an extra entry keyed "visibility"
     * replaces the boolean. When feedSessionId is null or empty, session_id is omitted.
     */
    fun sendFeedProfileBannerEvent(
        profileBannerVisibility: Boolean,
        extraAttributes: Map<String, Any>?,
        feedSessionId: String?,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.VISIBILITY.toString()] = profileBannerVisibility
        extraAttributes?.let { attributes.putAll(it) }
        track(EventType.FEED, EventName.PROFILE_BANNER, attributes, feedSessionId)
    }

    /**
     * sessionId may be null, and the event then carries only the class fields.
     */
    fun sendFeedScrollDownTriggerAutoLoadingEvent(sessionId: String?) {
        trackWithSession(EventType.FEED_SCROLL_DOWN, EventName.TRIGGER_AUTO_LOADING, sessionId)
    }

    /**
     * No session id is sent. The literal "duration" key is the same string as
     * EventAttribute.DURATION's key. extraAttributes are applied last, so they can replace unit_id
     * or duration.
     */
    fun sendFeedSessionEvent(
        feedUnitId: String,
        duration: Long,
        extraAttributes: Map<String, Any>? = null,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.UNIT_ID.toString()] = feedUnitId
        attributes["duration"] = duration
        extraAttributes?.let { attributes.putAll(it) }
        track(EventType.FEED, EventName.SESSION, attributes)
    }

    fun sendFeedShowBannerEvent(
        placementId: String,
        sessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.BANNER_PLACEMENT_ID.toString()] = placementId
        track(EventType.FEED_SHOW, EventName.BANNER, attributes, sessionId)
    }

    fun sendFeedShowEvent(feedUnitId: String) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.UNIT_ID.toString()] = feedUnitId
        track(EventType.FEED, EventName.SHOW, attributes)
    }

    fun sendFeedShowFabEvent(sessionId: String) {
        trackWithSession(EventType.FEED_SHOW, EventName.FAB, sessionId)
    }

    /**
     * The native, push and push-service notification entry events share the FEED_ENTRY name and
     * differ only in type. None of them carries attributes or a session id.
     */
    fun sendNativeClickFeedEntryEvent() {
        trackWithSession(EventType.NATIVE_CLICK, EventName.FEED_ENTRY)
    }

    fun sendNativeShowFeedEntryEvent() {
        trackWithSession(EventType.NATIVE_SHOW, EventName.FEED_ENTRY)
    }

    /**
     * is_bridge_page lets this single no-ad type cover banners on both the feed and the bridge
     * page, whereas show and click use separate types for each.
     */
    fun sendNoAdBannerEvent(
        placementId: String,
        isBridgePage: Boolean,
        sessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.BANNER_PLACEMENT_ID.toString()] = placementId
        attributes[EventAttribute.IS_BRIDGE_PAGE.toString()] = isBridgePage
        track(EventType.NO_AD, EventName.BANNER, attributes, sessionId)
    }

    fun sendPushClickFeedEntryEvent() {
        trackWithSession(EventType.PUSH_CLICK, EventName.FEED_ENTRY)
    }

    fun sendPushServiceNotiClickFeedEntryEvent() {
        trackWithSession(EventType.PUSH_SERVICE_NOTI_CLICK, EventName.FEED_ENTRY)
    }

    /**
     * buttonClickCount is sent as refresh_nth_cnt, the same key the show method uses for its
     * count, and feedSessionId becomes session_id.
     */
    fun sendReloadButtonClickReloadOnErrorEvent(
        buttonClickCount: Int,
        feedSessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.REFRESH_NTH_CNT.toString()] = buttonClickCount
        track(EventType.RELOAD_BUTTON_CLICK, EventName.RELOAD_ON_ERROR, attributes, feedSessionId)
    }

    fun sendReloadButtonShowReloadButtonShowEvent(
        buttonShowCount: Int,
        feedSessionId: String,
    ) {
        val attributes = hashMapOf<String, Any>()
        attributes[EventAttribute.REFRESH_NTH_CNT.toString()] = buttonShowCount
        track(EventType.RELOAD_BUTTON_SHOW, EventName.RELOAD_BUTTON_SHOW, attributes, feedSessionId)
    }

    /**
     * Sent with no attributes or session id, so the payload is only the class fields.
     */
    fun sendShowRouletteEvent() {
        trackWithSession(EventType.SHOW, EventName.ROULETTE)
    }

    /**
     * Key type for eventClassInfos. As a data class its equals and hashCode cover both fields, so
     * a lookup matches only the exact type and name pair.
     */
    private data class EventClass(
        private val eventType: EventType,
        private val eventName: EventName,
    )

    /**
     * buildAttributes writes uuid under event_class_id and version under event_class_version.
     */
    private data class EventClassInfo(
        val uuid: String,
        val version: Int
    )

    /**
     * Default supplied to the table's withDefault. It returns null for every pair, so getValue on
     * a missing pair yields null instead of throwing.
     */
    private object DefaultEventClassInfoFunction : (EventClass) -> EventClassInfo? {
        override fun invoke(it: EventClass): EventClassInfo? {
            return null
        }
    }

    /**
     * Constants are used in the track calls and as halves of eventClassInfos keys. Changing a key
     * changes the string sent for every event of that type.
     */
    private enum class EventType(private val key: String) {
        INVALID_EVENT_TYPE_FOR_TEST_ONLY("invalid_event_type_for_test_only"),
        FEED("feed"),
        FEED_CREATE("feed_fragment_create"),
        FEED_PAUSE("feed_fragment_pause"),
        FEED_DESTROY("feed_fragment_destroy"),
        FEED_SCROLL_DOWN("feed_scrolldown"),
        FEED_CLICK("feed_click"),
        FEED_SHOW("feed_show"),
        NATIVE_SHOW("native_show"),
        NATIVE_CLICK("native_click"),
        SHOW("show"),
        CUSTOM_SHOW("custom_show"),
        CUSTOM_CLICK("custom_click"),
        PUSH_CLICK("push_click"),
        PUSH_SERVICE_NOTI_CLICK("push_service_noti_click"),
        BRIDGE_PAGE_SHOW("bridge_page_show"),
        BRIDGE_PAGE_CLICK("bridge_page_click"),
        NO_AD("no-ad"),
        RELOAD_BUTTON_CLICK("feed_click_reload_button"),
        RELOAD_BUTTON_SHOW("feed_show_reload_button");

        override fun toString(): String {
            return key
        }
    }

    /**
     * Paired with an EventType to name one event. The same name, such as BANNER or FEED_ENTRY,
     * appears under several types, and each pair gets its own table entry.
     */
    private enum class EventName(private val key: String) {
        INVALID_EVENT_NAME_FOR_TEST_ONLY("invalid_event_name_for_test_only"),
        SHOW("show"),
        SESSION("session"),
        PROFILE_BANNER("profile_banner"),
        PROFILE_BANNER_CLICK("profile_banner_click"),
        FIRST_OPEN("first_open"),
        STAY_DURATION("stay_duration"),
        TRIGGER_AUTO_LOADING("trigger_autoloading"),
        FEED_ENTRY("feed_entry"),
        LOWEST_PRICE_GUARANTEED("lowest_price_guaranteed"),
        COMPARE_PRICE("compare_price"),
        FAB("fab"),
        ROULETTE("roulette"),
        FEED_ENTRY_CUSTOM_VIEW("feed_entry_custom_view"),
        CUSTOM_TAB("custom_tab"),
        CUSTOM_FILTER("custom_filter"),
        BANNER("banner"),
        RELOAD_BUTTON_SHOW("reload_button_show"),
        RELOAD_ON_ERROR("reload_on_error"),
        ON_VIEW_DURATION("on_view_duration");

        override fun toString(): String {
            return key
        }
    }

    /**
     * Keys of the attribute maps. BANNER_PLACEMENT_ID's key is placement_id, so here the constant
     * name and the string sent differ.
     */
    private enum class EventAttribute(private val key: String) {
        EVENT_CLASS_ID("event_class_id"),
        EVENT_CLASS_VERSION("event_class_version"),
        UNIT_ID("unit_id"),
        REFERRER("referrer"),
        ENTRY_POINT("entry_point"),
        ENTRY_POINT_UNIT_ID("entry_point_unit_id"),
        ENTRY_POINT_SESSION_ID("entry_point_session_id"),
        DURATION("duration"),
        VISIBILITY("visibility"),
        OPTION("option"),
        SESSION_ID("session_id"),
        CUSTOM_ENTRY_POINT_NAME("custom_entry_point_name"),
        TAB_INDEX("tab_index"),
        TAB_NAME("tab_name"),
        TAB_FILTER_LIST("tab_filter_list"),
        FILTER_INDEX("filter_index"),
        FILTER_NAME("filter_name"),
        BANNER_PLACEMENT_ID("placement_id"),
        IS_BRIDGE_PAGE("is_bridge_page"),
        REFRESH_NTH_CNT("refresh_nth_cnt");

        override fun toString(): String {
            return key
        }
    }

    /**
     * One entry per type and name pair, each at version 1. A pair must be listed here for its
     * events to carry event_class_id and event_class_version. As an instance property, the table
     * is built during construction, before any send method can run.
     */
    private val eventClassInfos = mapOf(
            EventClass(EventType.FEED_DESTROY, EventName.STAY_DURATION) to EventClassInfo(uuid = "90fb74c0-562d-4da1-ad70-8edbbdd35a00", version = 1),
            EventClass(EventType.FEED_SCROLL_DOWN, EventName.TRIGGER_AUTO_LOADING) to EventClassInfo(uuid = "eaec0a4c-d5f1-11ea-87d0-0242ac130003", version = 1),
            EventClass(EventType.FEED_CREATE, EventName.FIRST_OPEN) to EventClassInfo(uuid = "9fc360ca-cb99-4ec8-96e2-d50ad8867f56", version = 1),
            EventClass(EventType.FEED, EventName.SHOW) to EventClassInfo(uuid = "6ad0ddc9-760a-4eb6-ae51-81f2738398fc", version = 1),
            EventClass(EventType.FEED, EventName.SESSION) to EventClassInfo(uuid = "6c2f740a-d0ee-4d82-94a9-80b026ab2bda", version = 1),
            EventClass(EventType.FEED, EventName.PROFILE_BANNER) to EventClassInfo(uuid = "af2bf6aa-9956-4fb4-9b07-3954c3aa8b0b", version = 1),
            EventClass(EventType.FEED, EventName.PROFILE_BANNER_CLICK) to EventClassInfo(uuid = "87192bed-9e86-4c65-82aa-5ccd3a05efce", version = 1),
            EventClass(EventType.NATIVE_SHOW, EventName.FEED_ENTRY) to EventClassInfo(uuid = "48fda3fe-e8be-4a34-be38-cd8557e30103", version = 1),
            EventClass(EventType.NATIVE_CLICK, EventName.FEED_ENTRY) to EventClassInfo(uuid = "7f3e1486-96ab-46cf-92b1-b55be8616468", version = 1),
            EventClass(EventType.FEED_CLICK, EventName.LOWEST_PRICE_GUARANTEED) to EventClassInfo(uuid = "6846bf54-3973-4dcd-8623-330e257ee892", version = 1),
            EventClass(EventType.FEED_CLICK, EventName.COMPARE_PRICE) to EventClassInfo(uuid = "67f3dd36-07c2-4f20-b4fd-62746af0c0d1", version = 1),
            EventClass(EventType.FEED_SHOW, EventName.FAB) to EventClassInfo(uuid = "9b13bd6f-30bc-4ede-ab7e-2ebc72324f1b", version = 1),
            EventClass(EventType.FEED_CLICK, EventName.FAB) to EventClassInfo(uuid = "39360757-2770-4a3b-9d1e-d917b3861fd1", version = 1),
            EventClass(EventType.SHOW, EventName.ROULETTE) to EventClassInfo(uuid = "407ddfe2-d080-45e1-b0db-59d0aafd7617", version = 1),
            EventClass(EventType.CUSTOM_SHOW, EventName.FEED_ENTRY_CUSTOM_VIEW) to EventClassInfo(uuid = "71979a94-681f-45c4-a7b6-9d463846e451", version = 1),
            EventClass(EventType.CUSTOM_CLICK, EventName.FEED_ENTRY_CUSTOM_VIEW) to EventClassInfo(uuid = "cd2b76da-4daf-4849-b99a-c3ae082f9cb2", version = 1),
            EventClass(EventType.PUSH_CLICK, EventName.FEED_ENTRY) to EventClassInfo(uuid = "5c8e3fde-0128-4a12-bc51-759350a212c7", version = 1),
            EventClass(EventType.PUSH_SERVICE_NOTI_CLICK, EventName.FEED_ENTRY) to EventClassInfo(uuid = "f0f7c473-1e13-471d-b5e3-5c38f6726575", version = 1),
            EventClass(EventType.FEED_CLICK, EventName.CUSTOM_TAB) to EventClassInfo(uuid = "7cd02818-cb31-40fc-b70c-f6b7b3585206", version = 1),
            EventClass(EventType.FEED_CLICK, EventName.CUSTOM_FILTER) to EventClassInfo(uuid = "727c2413-9dee-48e3-acf8-8d051c896364", version = 1),
            EventClass(EventType.FEED_SHOW, EventName.BANNER) to EventClassInfo(uuid = "3c438f2b-96d1-4850-99f9-0a15fdf883e6", version = 1),
            EventClass(EventType.FEED_CLICK, EventName.BANNER) to EventClassInfo(uuid = "fdd4e20b-c372-4251-bab5-5c0e4e515a57", version = 1),
            EventClass(EventType.BRIDGE_PAGE_SHOW, EventName.BANNER) to EventClassInfo("a4598b03-295c-4da6-b6c1-df63663c737d", version = 1),
            EventClass(EventType.BRIDGE_PAGE_CLICK, EventName.BANNER) to EventClassInfo("15498ab8-f819-40af-b41b-a52f3f736718", version = 1),
            EventClass(EventType.NO_AD, EventName.BANNER) to EventClassInfo(uuid = "2964eecd-c784-41d9-b237-4037bb27957f", version = 1),
            EventClass(EventType.RELOAD_BUTTON_SHOW, EventName.RELOAD_BUTTON_SHOW) to EventClassInfo(uuid = "02afe22d-b2fe-4ad4-96c4-a497d8c3f397", version = 1),
            EventClass(EventType.RELOAD_BUTTON_CLICK, EventName.RELOAD_ON_ERROR) to EventClassInfo(uuid = "58af3026-52f3-4ef7-abb5-155a599b19ff", version = 1),
            EventClass(EventType.FEED_PAUSE, EventName.ON_VIEW_DURATION) to EventClassInfo(uuid = "6a2149ad-9e6d-4542-98c5-ba9d719bc02f", version = 1),
    ).withDefault(DefaultEventClassInfoFunction)
}
