package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

/** Starts the service named in its input (KEY_SERVICE_CLASS_NAME) as a foreground service, from WorkManager. */
class BackgroundServiceStartWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val className = inputData.getString(KEY_SERVICE_CLASS_NAME) ?: return Result.failure()
        ContextCompat.startForegroundService(applicationContext, Intent(applicationContext, Class.forName(className)))
        return Result.success()
    }

    companion object {
        const val KEY_SERVICE_CLASS_NAME = "com.zenvitec.buzzad.benefit.pop.BackgroundServiceStartWorker.KEY_SERVICE_CLASS_NAME"
    }
}
