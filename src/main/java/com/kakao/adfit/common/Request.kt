package com.kakao.adfit.common

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.kakao.adfit.nativead.AdCallback
import com.kakao.adfit.nativead.ErrorCallback
import org.json.JSONException
import org.json.JSONObject
import com.android.volley.Request as VolleyRequest

/** An ad request: the answer's JSON goes through parser to onResponse, a failure to onError. */
open class Request<T>(
    url: String,
    private val parser: (JSONObject) -> T,
    val count: Int,
    private val headers: Map<String, String>,
    private val onResponse: AdCallback<T>,
    onError: ErrorCallback
) : VolleyRequest<T>(Method.GET, url, Response.ErrorListener { onError.onError(it) }) {

    override fun getHeaders(): Map<String, String> = headers

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> = try {
        Response.success(parser(JSONObject(String(response.data, Charsets.UTF_8))), HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: JSONException) {
        Response.error(ParseError(e))
    }

    override fun deliverResponse(response: T) {
        onResponse.onResponse(response)
    }
}
