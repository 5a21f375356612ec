package com.zenvitec.buzzad.benefit.core.network

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Observable<T> return types: the call runs on subscription and emits its body once, as [SingleCallAdapterFactory] runs it. */
class ObservableCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Observable::class.java) return null
        val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any, Observable<Any>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Observable<Any> = Observable.fromCallable { SingleCallAdapterFactory.body(call) }
        }
    }
}
