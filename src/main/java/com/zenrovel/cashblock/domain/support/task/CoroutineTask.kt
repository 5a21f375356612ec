/*
 * Runs work in the manner of an async task: execute calls onPreExecute on the main scope, runs
 * doInBackground on IO, then hands its result to onPostExecute on main. All executions of one task
 * share a single scope, and cancel reaches only the most recently launched job.
 */
package com.zenrovel.cashblock.domain.support.task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal abstract class CoroutineTask<Params, Result> {

    private var job: Job? = null
    private val coroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    protected abstract fun doInBackground(vararg params: Params?): Result?

    protected open fun onPreExecute() = Unit

    protected open fun onPostExecute(result: Result?) = Unit

    fun cancel() {
        this.job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    /**
     * Once the scope is cancelled, later execute calls launch coroutines that never run their
     * body.
     */
    fun cancelAll() {
        if (coroutineScope.isActive) {
            coroutineScope.cancel()
        }
    }

    // Runs doInBackground on the IO dispatcher and delivers its result on the main scope.
    fun execute(vararg params: Params?) {
        job = coroutineScope.launch {
            onPreExecute()
            val result = async(Dispatchers.IO) {
                doInBackground(*params)
            }.await()
            onPostExecute(result)
        }
    }

}
