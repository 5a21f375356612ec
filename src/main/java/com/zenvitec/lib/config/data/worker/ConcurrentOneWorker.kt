/*
 * Shares one in-flight run of the work among overlapping callers. Each run() subscription executes
 * on the single scheduler and checks the worker field. If it is empty, it creates an AsyncSubject,
 * queues the work and stores the subject. Every caller then subscribes to the stored subject, and
 * doFinally clears the field so a later call starts a fresh run.
 */
package com.zenvitec.lib.config.data.worker

import com.zenvitec.lib.BuzzLog
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.AsyncSubject

internal class ConcurrentOneWorker<T : Any>(work: () -> T) : DefaultWorker<T>(work) {
    private var worker: AsyncSubject<T>? = null

    override fun run(): Single<T> {
        return Single.create<T> { emitter ->
            // Callers arriving while the work is in flight share the same AsyncSubject result
            if (worker == null) {
                val asyncWorker = AsyncSubject.create<T>()

                Completable.fromCallable {
                    val result = work.invoke()
                    // AsyncSubject emits only its last value and only after onComplete, so both
                    // calls are needed for waiting callers to get the result.
                    asyncWorker.onNext(result)
                    asyncWorker.onComplete()
                }
                    .doFinally {
                        worker = null
                    }
                    .subscribeOn(Schedulers.single())
                    .subscribe({
                        BuzzLog.d(TAG, "Work is completed")
                    }, {
                        BuzzLog.d(TAG, "Work is failed")
                        // Sending the failure to the subject makes every waiting caller fail with
                        // the same error, since the subject would otherwise never finish.
                        asyncWorker.onError(it)
                    })

                // The work is queued on the same single-thread scheduler that runs this block, so
                // this assignment lands before doFinally can reset the field.
                worker = asyncWorker
            }

            emitter.setDisposable(worker!!
                .subscribeOn(Schedulers.single())
                .subscribe(emitter::onSuccess, emitter::tryOnError))
        }
            .subscribeOn(Schedulers.single())
    }

    companion object {
        private const val TAG = "ConcurrentOneWorker"
    }
}
