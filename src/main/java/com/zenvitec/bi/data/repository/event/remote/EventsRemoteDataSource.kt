/*
 * Sends events to a server as one JSON POST through a Volley queue and exposes that as an RxJava
 * Single. The body combines the filtered events, a version, a UTC timestamp, app_id and guid when
 * app info exists, and extra params from the params builder. A successful response can replace the
 * filtering words in the EventFilter, which changes what later saves through that filter leave
 * out.
 */
package com.zenvitec.bi.data.repository.event.remote

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.zenvitec.bi.data.filter.EventFilter
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.model.mapper.EventDataJsonMapper
import com.zenvitec.bi.data.repository.app.AppInfoHolder
import com.zenvitec.bi.data.repository.event.EventsDataSource
import io.reactivex.Completable
import io.reactivex.Single
import org.json.JSONException
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class EventsRemoteDataSource constructor(private val requestQueue: RequestQueue,
                                                  private val urlBuilder: UrlBuilder,
                                                  private val headersBuilder: HeadersBuilder,
                                                  private val paramsBuilder: ParamsBuilder,
                                                  private val appInfoHolder: AppInfoHolder,
                                                  private val mapper: EventDataJsonMapper,
                                                  private val eventFilter: EventFilter) : EventsDataSource {

    /**
     * Supplies a fresh EventDataJsonMapper for callers that don't pass one.
     */
    constructor(requestQueue: RequestQueue,
                urlBuilder: UrlBuilder,
                headersBuilder: HeadersBuilder,
                paramsBuilder: ParamsBuilder,
                appInfoHolder: AppInfoHolder,
                eventFilter: EventFilter) : this(requestQueue, urlBuilder, headersBuilder, paramsBuilder, appInfoHolder, EventDataJsonMapper(), eventFilter)

    override fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>> {
        // The Single settles only when a Volley listener fires, not when create returns.
        return Single.create { emitter ->
            val filteredEvents = eventFilter.filterOut(events)
            val requestBody = buildSaveRequestBody(filteredEvents)

            if (requestBody != null) {
                // The unfiltered input is passed on. The empty check and the success value
                // therefore see every input event, even when the filter removed them all from the
                // body.
                sendSaveRequest(events, requestBody, object : EventsDataSource.OnEventsSavedListener {
                    override fun onEventsSaved(events: Collection<EventData>) {
                        emitter.onSuccess(events)
                    }

                    override fun onFailure(throwable: Throwable) {
                        // tryOnError drops the error quietly if the subscriber has already
                        // disposed, instead of reporting it as undeliverable.
                        emitter.tryOnError(throwable)
                    }
                })
            } else {
                // Reached only when a JSONException arose while the body was being built.
                emitter.tryOnError(IllegalStateException("Building request body is failure"))
            }
        }
    }

    override fun deleteEvents(events: Collection<EventData>): Completable {
        throw RuntimeException("Deleting events is not implemented.")
    }

    override fun getEvents(): Single<List<EventData>> {
        throw RuntimeException("Fetching events is not implemented.")
    }

    override fun getEventsCount(): Single<Int> {
        throw RuntimeException("Fetching events count is not implemented.")
    }

    override fun getStaleEventsCount(): Single<Int> {
        throw RuntimeException("Fetching stale events is not implemented.")
    }

    override fun deleteStaleEvents(): Completable {
        throw RuntimeException("Deleting events is not implemented.")
    }

    override fun getEventQueryLimit(): Int {
        return Int.MAX_VALUE
    }

    private fun buildSaveRequestBody(events: Collection<EventData>): JSONObject? {
        val appInfo = appInfoHolder.appInfo

        val requestBody = JSONObject()
        try {
            // A JSONException from any step discards the partly built body and makes the method
            // return null.
            val eventsData = mapper.transform(events)
            requestBody.put("events", eventsData)
            requestBody.put("version", paramsBuilder.version)
            requestBody.put("timestamp", formatTimestamp())

            // Without app info the body has no app_id or guid fields, but it is still sent.
            if (appInfo != null) {
                requestBody.put("app_id", appInfo.appId)
                requestBody.put("guid", appInfo.eventGuid)
            }
            val additionalParams = paramsBuilder.build()
            // Params are put after the fixed fields, so a param named "version" or "events"
            // replaces that field's value.
            for (key in additionalParams.keys) {
                requestBody.put(key, additionalParams[key])
            }
            return requestBody
        } catch (e: JSONException) {
            return null
        }
    }

    private fun sendSaveRequest(events: Collection<EventData>,
                                requestBody: JSONObject,
                                listener: EventsDataSource.OnEventsSavedListener) {
        // An empty collection sends nothing and is reported as saved at once.
        if (events.isEmpty()) {
            listener.onEventsSaved(events)
            return
        }
        val request = EventsPostRequest(urlBuilder.url,
                headersBuilder.getHeaders(appInfoHolder.appInfo), requestBody,
                Response.Listener<JSONObject> { response ->
                    eventFilter.updateFilteringWords(response.optJSONArray("event_type_filter"))
                    // The filter is updated before the listener fires, so a save started from
                    // onEventsSaved already uses the new words.
                    listener.onEventsSaved(events)
                },
                Response.ErrorListener { error -> listener.onFailure(error) }
        )

        requestQueue.add(request)
    }

    private fun formatTimestamp(): String {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // literal 'Z' is correct only because the next line forces the UTC zone.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date())
    }
}
