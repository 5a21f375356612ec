package com.zenrovel.cashblock.business.data.behavior.basement

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.zenrovel.cashblock.domain.model.basement.entity.BlockNetworkTokenType
import com.zenrovel.cashblock.domain.support.task.CoroutineTask
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Sends one call to the kit's server: GET carries the parameters in the query, POST and PUT as a
 * JSON body. The answer is parsed into resultType and handed to the response on the main thread.
 */
class BehaviorExecutor<T>(
    private val context: Context,
    private val appId: String,
    private val tokenType: BlockNetworkTokenType,
    private val dataVerifier: BehaviorVerifier,
    private val apiRoute: String,
    private val apiVersion: String,
    private val method: Method,
    private val queryParameters: Map<String, Any?>? = null,
    private val resultType: Class<T>,
    private val response: IResponse<T>,
) {
    enum class Method { GET, POST, PUT }

    interface IResponse<T> {
        fun onSuccess(success: T)
        fun onFailure(failure: Failure)
    }

    class Failure(val code: Int, val message: String?)

    companion object {
        /** The kit's server address; the code holds none, so the host sets it. */
        @JvmStatic
        var serverUrl: String = ""
        private val client by lazy { OkHttpClient() }
        private val gson = Gson()
    }

    fun execute() {
        object : CoroutineTask<Unit, Any>() {
            override fun doInBackground(vararg params: Unit?): Any = runCatching { call() }.getOrElse { Failure(-1, it.toString()) }

            @Suppress("UNCHECKED_CAST")
            override fun onPostExecute(result: Any?) {
                if (result is Failure) response.onFailure(result) else response.onSuccess(result as T)
            }
        }.execute()
    }

    private fun call(): Any {
        val url = HttpUrl.get("${serverUrl.trimEnd('/')}/$apiRoute").newBuilder()
        val params = queryParameters.orEmpty().filterValues { it != null }
        val body = if (method == Method.GET) {
            params.forEach { (key, value) -> url.addQueryParameter(key, value.toString()) }
            null
        } else {
            RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(params))
        }
        val authorization = when (tokenType) {
            BlockNetworkTokenType.BLOCK_BASIC -> "Basic " + Base64.encodeToString("$appId:".toByteArray(), Base64.NO_WRAP)
            BlockNetworkTokenType.BLOCK_BEARER -> "Bearer " + dataVerifier.accessToken
        }
        val request = Request.Builder().url(url.build()).method(method.name, body)
            .header("Authorization", authorization).header("Api-Version", apiVersion)
            .header("App-Id", appId).header("Package-Name", context.packageName).build()
        client.newCall(request).execute().use { res ->
            val text = res.body()?.string().orEmpty()
            if (!res.isSuccessful) return Failure(res.code(), text)
            return gson.fromJson(text.ifEmpty { "{}" }, resultType) ?: Failure(res.code(), text)
        }
    }
}
