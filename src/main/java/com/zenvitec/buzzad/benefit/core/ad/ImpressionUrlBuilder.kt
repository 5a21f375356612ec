/*
 * Replaces a session-id placeholder in an impression URL template with the URL-encoded session id.
 * A caller creates a Builder with the template, optionally sets a session id, then calls build,
 * which returns the template untouched when the id is null or empty.
 */
package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.lib.BuzzLog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ImpressionUrlBuilder {
    class Builder(val url: String) {
        var sessionId: String? = null

        fun sessionId(sessionId: String?): Builder {
            this.sessionId = sessionId
            return this
        }

        /**
         * Builds final impression url.
         */
        fun build(): String {
            return if (!sessionId.isNullOrEmpty()) {
                // The match ignores case, so "__SESSION_ID__" is replaced too; an id of "a b" is
                // inserted as "a+b".
                url.replace(KEY_SESSION_ID, encodeUrl(sessionId, KEY_SESSION_ID), true)
            } else {
                url
            }
        }

        /**
         * If encoding fails, the placeholder name itself is returned, so the replacement writes
         * the placeholder back and the URL stays unchanged.
         */
        private fun encodeUrl(url: String?, defaultValue: String): String {
            var result = defaultValue
            try {
                if (url != null) {
                    result = URLEncoder.encode(url, "utf-8")
                }
            } catch (e: UnsupportedEncodingException) {
                BuzzLog.e(TAG, "Failed to encode url $url", e)
            }
            return result
        }
    }

    companion object {
        const val TAG = "ImpressionUrlBuilder"
        const val KEY_SESSION_ID = "__session_id__"
    }
}
