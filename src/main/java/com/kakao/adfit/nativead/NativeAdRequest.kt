/*
 * A Request for native ads that parses the response JSON into a NativeAdResponse by way of
 * NativeAdParser.parse.
 */
package com.kakao.adfit.nativead

import com.kakao.adfit.common.Request
import org.json.JSONObject

internal class NativeAdRequest(
    url: String,
    count: Int,
    headers: Map<String, String>,
    onResponse: AdCallback<NativeAdResponse>,
    onError: ErrorCallback
) : Request<NativeAdResponse>(url, ResponseParser, count, headers, onResponse, onError) {

    /**
     * The companion object is itself the parser function, so it can be passed straight to the
     * superclass constructor.
     */
    companion object ResponseParser : (JSONObject) -> NativeAdResponse {
        override fun invoke(jsonObject: JSONObject): NativeAdResponse {
            return NativeAdParser.parse(jsonObject)
        }
    }
}
