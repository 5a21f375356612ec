/*
 * Sends GET and POST requests with HttpURLConnection and reports through a callback, which gets
 * either the response text or an error. Both methods turn off automatic redirects. On a 3xx
 * response they call themselves again with the Location header, and a relative location is
 * resolved against the request URL. GET adds the map entries as a URL-encoded query string, and
 * POST writes a JSONObject as the body. Errors thrown inside the try block, including network
 * failures, go to the callback instead of the caller.
 */
package offerwall

import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class HttpClient {
	fun get(url: String?, data: Map<String, String?>?, unit: (String?, Throwable?) -> Unit) {
		try {
			var newUrl = url
			// A '?' is added only when the URL has none yet.
			if (newUrl != null && !newUrl.contains("?")) {
				newUrl += "?"
			}

			if (data != null && data.isNotEmpty()) {
				try {
					var querystring = ""
					// Entries with null or empty values are dropped, so {a=1, b=null, c=x y}
					// becomes a=1&c=x+y.
					data.keys.filter { key -> !data[key].isNullOrEmpty() }.forEach { key ->
						querystring += (if (querystring.isNotEmpty()) "&" else "") + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(data[key], "UTF-8")
					}
					newUrl += querystring
				} catch (error: Throwable) {
					// On failure the request goes on without the query string
				}
			}

			val requestUrl = URL(newUrl)
			// This turns off redirects for every connection in the process, and the next setting
			// also turns them off for this one, so 3xx responses reach the branch below.
			HttpURLConnection.setFollowRedirects(false)
			val conn = requestUrl.openConnection() as HttpURLConnection
			// The timeout is in milliseconds.
			conn.connectTimeout = 30000
			conn.requestMethod = "GET"
			conn.doInput = true
			conn.useCaches = false
			conn.defaultUseCaches = false
			conn.instanceFollowRedirects = false

			val status = conn.responseCode
			if (status in 200..299) {
				// Lines are joined with no separator, so any line breaks in the body are lost.
				val responseText = BufferedReader(
					InputStreamReader(conn.inputStream)
				).use { it.readLines().joinToString("") }
				unit.invoke(responseText, null)
			} else if (status in 300..399) {
				var location: String = conn.getHeaderField("Location")
				// A relative location is resolved against the current URL
				if (location != null && !location.lowercase().startsWith("http")) {
					location = URL(requestUrl, location).toString()
				}
				get(location, if (location.contains("?")) null else data, unit)
			} else {
				val responseText = BufferedReader(
					InputStreamReader(conn.errorStream ?: "".byteInputStream())
				).use { it.readLines().joinToString("") }
				// The error message holds the status, the requested URL and the error body.
				unit.invoke(null, Throwable("$status, $newUrl\n\t$responseText"))
			}

		} catch (error: Throwable) {
			unit.invoke(null, error)
		}
	}

	fun post(url: String?, json: JSONObject, unit: (String?, Throwable?) -> Unit) {
		try {
			val requestUrl = URL(url)
			HttpURLConnection.setFollowRedirects(false)
			val conn = requestUrl.openConnection() as HttpURLConnection
			conn.setRequestProperty("content-type", "application/json; charset=utf-8")
			conn.connectTimeout = 30000
			conn.requestMethod = "POST"
			conn.doInput = true
			conn.doOutput = true
			conn.useCaches = false
			conn.defaultUseCaches = false
			conn.instanceFollowRedirects = false

			// toByteArray encodes the JSON text as UTF-8, which matches the content-type header.
			val outputWriter = conn.outputStream
			outputWriter.write("$json".toByteArray())
			outputWriter.flush()
			outputWriter.close()

			val status = conn.responseCode
			if (status in 200..299) {
				val responseText = BufferedReader(
					InputStreamReader(conn.inputStream)
				).use { it.readLines().joinToString("") }
				unit.invoke(responseText, null)
			} else if (status in 300..399) {
				var location: String = conn.getHeaderField("Location")
				// A relative location is resolved against the current URL
				if (location != null && !location.lowercase().startsWith("http")) {
					location = URL(requestUrl, location).toString()
				}
				// A redirect sends the same JSON body again as a POST.
				post(location, json, unit)
			} else {
				val responseText = BufferedReader(
					InputStreamReader(conn.errorStream ?: "".byteInputStream())
				).use { it.readLines().joinToString("") }
				unit.invoke(null, Throwable("$status, $url\n\t$responseText"))
			}
		} catch (error: Throwable) {
			unit.invoke(null, error)
		}
	}
}
