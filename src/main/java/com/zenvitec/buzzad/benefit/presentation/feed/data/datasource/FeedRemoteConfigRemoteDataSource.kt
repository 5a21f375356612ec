/*
 * Fetches the feed's remote config for one unit over Retrofit and wraps the response in a
 * FeedRemoteConfigRecord stamped with that unit id. The families-policy check runs as soon as
 * load() is called, before subscription, so a restricted user gets an error Single and no request
 * is built.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.data.network.FeedRemoteConfigApi
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import com.zenvitec.dagger.base.qualifier.UnitId

import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

internal class FeedRemoteConfigRemoteDataSource(
    @UnitId private val unitId: String,
    private val retrofit: Retrofit,
    private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase,
) : FeedRemoteConfigReadOnlyDataSource {
    override fun load(): Single<FeedRemoteConfigRecord> {
        if (isRestrictedByFamiliesPolicyUseCase()) {
            return Single.error(
                Throwable("[GOOGLE_AGE_POLICY] FeedRemoteConfig is unavailable because families policy mode is enabled and the user is a child."),
            )
        }
        // The API proxy is created again on every load call instead of being kept in a field.
        val api = retrofit.create(FeedRemoteConfigApi::class.java)
        // The request runs on the IO scheduler and the record is delivered on the Android main
        // thread; config and expiresAt are copied from the response as they are.
        return api.requestConfig(unitId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                Single.just(
                    FeedRemoteConfigRecord(
                        unitId = unitId,
                        config = response.config,
                        expiresAt = response.expiresAt,
                    ),
                )
            }
    }

    companion object
}
