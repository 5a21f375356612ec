package com.zenvitec.buzzad.benefit.core.network

import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Single<T> return types: the call runs on subscription; a non-2xx answer fails with HttpException. */
class SingleCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Single::class.java) return null
        val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any, Single<Any>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Single<Any> = Single.fromCallable { body(call) }
        }
    }

    companion object {
        /** Runs the call; a non-2xx answer or an empty body fails with HttpException. */
        internal fun body(call: Call<Any>): Any {
            val response = call.clone().execute()
            if (!response.isSuccessful) throw HttpException(response)
            return response.body() ?: throw HttpException(response)
        }
    }
}
