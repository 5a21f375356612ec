/*
 * Answers whether native ad auto refresh is enabled for one unit id, using remote config. Each
 * query first refreshes the remote config, logging and swallowing any update failure, then reads a
 * boolean flag that defaults to true when the key is unset. The config is fetched from the shared
 * SDK instance on every access rather than stored.
 */
package com.zenvitec.buzzad.benefit.nativead.infrastructure

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.nativead2.internal.domain.repository.RemoteConfigRepository
import com.zenvitec.dagger.base.qualifier.UnitId
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.config.RemoteConfig

import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.SingleEmitter

internal class NativeRemoteConfig(
    @UnitId
    private val unitId: String,
) : RemoteConfigRepository {
    private val remoteConfig: RemoteConfig
        get() = BuzzAdBenefitBase.getInstance().getRemoteConfig(unitId)

    /**
     * andThen makes the flag read wait for the update to finish, and Single.create defers the read
     * until subscription.
     */
    override fun isAutoRefreshEnabled(): Single<Boolean> =
        update().andThen(
            Single.create { emitter: SingleEmitter<Boolean> -> emitAutoRefreshEnabled(this, emitter) },
        )

    private fun update(): Completable {
        return remoteConfig.update()
            .onErrorResumeNext { throwable: Throwable -> onUpdateError(throwable) }
    }

    private fun onUpdateError(throwable: Throwable): CompletableSource {
        BuzzLog.e(TAG, "Remote config update error: $throwable")
        // Completing instead of failing lets the read go ahead on the previous or default values.
        return Completable.complete()
    }

    companion object {
        private const val TAG = "NativeRemoteConfig"
        private const val NATIVE_AUTO_REFRESH_ENABLED_KEY = "buzzad_native_auto_refresh_enabled"

        private fun emitAutoRefreshEnabled(
            config: NativeRemoteConfig,
            emitter: SingleEmitter<Boolean>,
        ) {
            emitter.onSuccess(
                config.remoteConfig.getBoolean(
                    NATIVE_AUTO_REFRESH_ENABLED_KEY,
                    true,
                ),
            )
        }
    }
}
