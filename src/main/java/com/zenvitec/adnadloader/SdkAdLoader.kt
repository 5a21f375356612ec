/*
 * Contract for asynchronously producing an SdkRenderer as an RxJava Single.
 */
package com.zenvitec.adnadloader

import io.reactivex.Single

interface SdkAdLoader {
    fun createRenderer(): Single<SdkRenderer>
}
