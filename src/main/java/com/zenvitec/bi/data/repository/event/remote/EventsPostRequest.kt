package com.zenvitec.bi.data.repository.event.remote

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

/**
 * POSTs a batch of events as JSON with the given headers.
 */
internal class EventsPostRequest(
    url: String,
    private val headers: Map<String, String>,
    body: JSONObject,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener,
) : JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener) {
    override fun getHeaders(): Map<String, String> = headers
}
