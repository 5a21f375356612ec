package api

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import campaign.ApiConstants
import campaign.OS_TYPE
import campaign.OfferwallType
import org.json.JSONObject
import java.io.DataOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * One request to the NStation server. The keys and user id come from the "NStationSDK"
 * preferences that NStationSdk.init stores. send() runs it off the main thread and reports on the
 * main thread: success with the response JSONObject on HTTP 200, otherwise failure with the HTTP
 * code (e.g. "401") or the exception text.
 */
class ApiRequest(private val prefs: SharedPreferences) {
    val baseUrl: String = ApiConstants.BASE_URL
    val agentBaseUrl: String = ApiConstants.AGENT_BASE_URL
    var url: String? = null
    var method = "GET"
    var body: String? = null
    val params = LinkedHashMap<String, Any?>()
    var callback: ApiCallback? = null

    val mkey: Int get() = prefs.getInt("PREFER_MKEY", -1)
    val mckey: Int
        get() = if (ApiConstants.offerwallType == OfferwallType.OFFERWALL) prefs.getInt("PREFER_MCKEY_OFFERWALL", -1)
        else prefs.getInt("PREFER_MCKEY_CAROUSEL", -1)
    val userId: String? get() = prefs.getString("PREFER_USER_ID", null)
    val adId: String? get() = prefs.getString("PREFER_AD_ID", "")

    fun requestListsByOperator(operator: String?, callback: ApiCallback) {
        params["carrier"] = operator
        requestLists(callback)
    }

    fun requestLists(callback: ApiCallback) {
        begin(ApiConstants.LIST_PATH, callback)
        params["adid"] = adId
        params["os"] = OS_TYPE
        params["age"] = prefs.getInt("PREFER_AGE", 0)
        params["gender"] = prefs.getInt("PREFER_GENDER", 0)
        send()
    }

    fun getState(campId: Int, callback: ApiCallback) {
        begin(ApiConstants.STATE_PATH, callback)
        params["campid"] = campId
        params["adid"] = adId
        send()
    }

    fun join(campId: Int, ctvId: Int?, deviceId: String?, carrier: String?, callback: ApiCallback) {
        begin(ApiConstants.JOIN_PATH, callback)
        params["campid"] = campId
        params["ctvid"] = ctvId
        params["adid"] = adId
        params["deviceid"] = deviceId
        params["carrier"] = carrier
        params["os"] = OS_TYPE
        send()
    }

    fun sendImpression(campId: Int, ctvId: Int, callback: ApiCallback) {
        begin(ApiConstants.IMP_PATH, callback)
        params["campid"] = campId
        params["ctvid"] = ctvId
        send()
    }

    /** Every call names its path and callback and sends the offerwall's keys and the user. */
    private fun begin(path: String, callback: ApiCallback) {
        url = baseUrl + path
        this.callback = callback
        params["mkey"] = mkey
        params["mckey"] = mckey
        params["userid"] = userId
    }

    fun send() {
        val cb = callback
        executor.execute {
            val (ok, result) = try {
                request()
            } catch (e: Exception) {
                false to e.toString()
            }
            Handler(Looper.getMainLooper()).post { cb?.onResult(ok, result) }
        }
    }

    private fun request(): Pair<Boolean, Any> {
        val query = params.filterValues { it !is List<*> }.entries.joinToString("&") { (k, v) ->
            URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v?.toString() ?: "", "UTF-8")
        }
        val conn = URL(if (method == "GET") "$url?$query" else url).openConnection() as HttpURLConnection
        conn.connectTimeout = 10000
        conn.readTimeout = 10000
        conn.requestMethod = method
        if (method == "POST") {
            // Multipart: every plain param as a field, every list entry as a file (a path).
            val boundary = "----nstation" + System.currentTimeMillis()
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            DataOutputStream(conn.outputStream).use { out ->
                for ((k, v) in params) {
                    if (v is List<*>) {
                        for (path in v) {
                            val file = File(path.toString())
                            out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"$k\"; filename=\"${file.name}\"\r\n\r\n")
                            out.write(file.readBytes())
                            out.writeBytes("\r\n")
                        }
                    } else {
                        out.writeBytes("--$boundary\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n")
                        out.write((v?.toString() ?: "").toByteArray())
                        out.writeBytes("\r\n")
                    }
                }
                body?.let { out.write(it.toByteArray()) }
                out.writeBytes("--$boundary--\r\n")
            }
        }
        val code = conn.responseCode
        if (code != HttpURLConnection.HTTP_OK) return false to code.toString()
        return true to JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
    }
}
