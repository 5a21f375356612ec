package com.zenrovel.cashblock.business.data.behavior.basement

class BehaviorResult<out T> private constructor(val data: T?, val failure: BehaviorExecutor.Failure?) {
    val isSuccess: Boolean get() = failure == null

    companion object {
        fun <T> postSuccess(data: T): BehaviorResult<T> = BehaviorResult(data, null)
        fun postFailure(failure: BehaviorExecutor.Failure): BehaviorResult<Nothing> = BehaviorResult(null, failure)
    }
}
