package com.tnkfactory.ad.off

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.off.data.AdJoinInfoVo
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.PayForInstallVo
import com.tnkfactory.ad.rwd.Resources
import com.tnkfactory.ad.rwd.TnkCore
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The offerwall server's calls over HTTP: each posts its form to TnkCore.serverUrl + its path and reads the JSON answer
 * into the data classes; an answer other than 200 carries {"code", "message"}.
 */
class OffHttpApi : OffApi {
    private val gson = Gson()

    private fun post(path: String, vararg params: Pair<String, Any>): String {
        val form = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        try {
            val conn = URL(TnkCore.serverUrl + path).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            conn.outputStream.use { it.write(form.toByteArray()) }
            val ok = conn.responseCode == HttpURLConnection.HTTP_OK
            val body = (if (ok) conn.inputStream else conn.errorStream)?.bufferedReader()?.use { it.readText() } ?: "{}"
            if (!ok) {
                val error = gson.fromJson(body, JsonObject::class.java)
                throw TnkError(error.get("code")?.asInt ?: conn.responseCode, error.get("message")?.asString ?: "")
            }
            return body
        } catch (e: IOException) {
            throw TnkError(-1, Resources.getResources().error_no_server, e)
        }
    }

    override fun applicationStarted(packageName: String, userName: String) {
        post("/started", "package" to packageName, "user" to userName)
    }

    override fun adList(userName: String): List<AdListVo> =
        gson.fromJson(post("/ads", "user" to userName), object : TypeToken<List<AdListVo>>() {}.type)

    override fun joinInfo(userName: String, appId: Long): AdJoinInfoVo =
        gson.fromJson(post("/join-info", "user" to userName, "app" to appId), AdJoinInfoVo::class.java)

    override fun join(userName: String, appId: Long) {
        post("/join", "user" to userName, "app" to appId)
    }

    override fun payForAttend(userName: String, appId: Long) {
        post("/attend", "user" to userName, "app" to appId)
    }

    override fun rewardForInstall(userName: String, appId: Long, campaignId: Long): PayForInstallVo =
        gson.fromJson(post("/install-reward", "user" to userName, "app" to appId, "campaign" to campaignId),
            PayForInstallVo::class.java)
}
