/*
 * Starts the pop control service only when BuzzAdPop reports that it is not running. execute calls
 * restartPopControlService, which needs a registered PopConfig. When useRemoteConfig is set, that
 * method also needs the unit's opt-in manager to report the pop enabled with permission. It then
 * builds an intent for popControlServiceClass and tries a foreground start. If that start throws,
 * it enqueues a one-time BackgroundServiceStartWorker that gets the service class name as input
 * data.
 */
package com.zenvitec.buzzad.benefit.pop.restart

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.BackgroundServiceStartWorker
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.di.PopComponentProvider
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog

/**
 * pop control service를 다시 시작하는 UseCase
 * 호출 전 [BuzzAdBenefitBase]와 [PopComponentProvider]를 초기화 해야 한다
 */
class StartServiceUseCase {
    
    private val tag = "RestartServiceUseCase"

    private fun startServiceOrEnqueueWorker(
        context: Context,
        intent: Intent,
        popConfig: PopConfig
    ) {
        // foreground service를 시작할 수 없으면 Worker를 통해 서비스를 시작한다
        try {
            // Any Throwable from the foreground start, such as the platform refusing it, leads to
            // the worker fallback instead of failing the call.
            ContextCompat.startForegroundService(context, intent)
        } catch (startForegroundServiceNotAllowedException: Throwable) {
            val inputData = Data.Builder()
                .putString(
                    BackgroundServiceStartWorker.KEY_SERVICE_CLASS_NAME,
                    popConfig.popControlServiceClass.name
                )
            val backgroundServiceStartWorkRequest =
                OneTimeWorkRequest.Builder(BackgroundServiceStartWorker::class.java)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(inputData.build())
                    .build()
            WorkManager.getInstance(context).enqueue(backgroundServiceStartWorkRequest)
        }
    }

    private fun restartPopControlService(context: Context, useRemoteConfig: Boolean) {
        val popConfig =
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(PopConfig::class.java)
        if (popConfig == null) {
            BuzzLog.e(tag,"Can't startPopControlService. PopConfig is null")
            return
        }
        
        val unitId = popConfig.unitId

        // With useRemoteConfig false this gate is skipped and the service starts without checking
        // opt-in or permission. The IllegalStateException that isPopControlServiceReady can throw
        // is not caught here and reaches the caller of execute.
        if (useRemoteConfig && !isPopControlServiceReady(context, unitId)) {
            BuzzLog.e(tag,"Can't startPopControlService. PopConfig is invalid")
            return
        }

        val intent = Intent(context, popConfig.popControlServiceClass)

        BuzzLog.e(tag,"restartPopControlService!")
        startServiceOrEnqueueWorker(context, intent, popConfig)
    }

    private fun isPopControlServiceReady(context: Context, unitId: String): Boolean {
        val componentProvider = Injection.getProviderMap()["BuzzAdBenefit-pop"] as PopComponentProvider?
        if (componentProvider == null) {
            throw IllegalStateException("BuzzAdBenefit must be initialized first")
        }
        return componentProvider.getPopComponent(context, unitId)
            .popOptInManager().isPopEnabledAndHasPermission(context)
    }

    /**
     *
     * @param context
     * @param useRemoteConfig
     * - false : 서비스 클래스를 바로 시작하는 기본 동작
     * - true : pop이 활성화되어 있고 권한이 있을 때만 서비스 시작
     */
    @JvmOverloads
    fun execute(context: Context, useRemoteConfig: Boolean = false) {
        BuzzLog.d(tag,"startPopControlServiceIfNeeded isPopControlServiceRunning = ${BuzzAdPop.isPopControlServiceRunning(context)}")
        // The service is only started when this check finds it not running; the running state is
        // also queried once more on the line above for logging.
        if (!BuzzAdPop.isPopControlServiceRunning(context)) {
            restartPopControlService(context, useRemoteConfig)
        }
    }
}
