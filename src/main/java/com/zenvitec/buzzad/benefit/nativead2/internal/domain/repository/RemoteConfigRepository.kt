/*
 * Asynchronously reports whether automatic ad refresh is turned on.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.domain.repository

import io.reactivex.Single

internal interface RemoteConfigRepository {

    fun isAutoRefreshEnabled(): Single<Boolean>
}
