package com.zenvitec.buzzad.benefit.core.ad

import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.TimeoutException

/** Why ads could not be loaded or a request failed. */
class AdError @JvmOverloads constructor(
    val adErrorType: AdErrorType = AdErrorType.UNKNOWN,
    cause: Throwable? = null,
) : Exception(adErrorType.name, cause) {

    enum class AdErrorType {
        UNKNOWN, NOT_INITIALIZED, EMPTY_RESPONSE, NETWORK_ERROR, CONNECTION_TIMEOUT, SERVER_ERROR,
        WAITING_FOR_RESPONSE, PRIVACY_POLICY_NOT_ALLOWED, GOOGLE_AGE_POLICY,
    }

    /** Sorts a failure into its type; an AdError keeps its own. */
    constructor(throwable: Throwable) : this(typeOf(throwable), throwable)

    companion object {
        private fun typeOf(throwable: Throwable): AdErrorType = when (throwable) {
            is AdError -> throwable.adErrorType
            is TimeoutException, is java.net.SocketTimeoutException -> AdErrorType.CONNECTION_TIMEOUT
            is HttpException -> AdErrorType.SERVER_ERROR
            is IOException -> AdErrorType.NETWORK_ERROR
            is NoSuchElementException -> AdErrorType.EMPTY_RESPONSE
            else -> AdErrorType.UNKNOWN
        }
    }
}
