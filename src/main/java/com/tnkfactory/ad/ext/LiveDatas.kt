/*
 * Builds derived LiveData from other LiveData. Each combine overload folds the latest values of
 * one to five sources into an accumulated value seeded with initialValue, recomputing on any
 * source emission once all sources hold non-null values, and drops repeated results. merge
 * forwards several sources into one, setOnEach copies values into a MutableLiveData, and
 * requireValue reads a value that must already be set.
 */
package com.tnkfactory.ad.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

/**
 * The previous output is passed back into block, so it works as a fold: with initialValue 0 and
 * block { acc, x -> acc + x }, source values 2 then 3 yield 2 then 5.
 */
fun <T : Any, LIVE1> combine(
    initialValue: T,
    liveData1: LiveData<LIVE1>,
    block: (T, LIVE1) -> T
): LiveData<T> {
    val out = MediatorLiveData<T>()
    // Assigning value directly requires the main thread, and seeding it keeps src non-null for the
    // first emission.
    out.value = (initialValue)
    listOf(liveData1).forEach { live ->
        out.addSource(live) {
            val src = out.value
            val l1 = liveData1.value

            // A null source value skips recomputation, leaving the previous output in place.
            if (src != null && l1 != null) {
                out.value = (block.invoke(src, l1))
            }
        }
    }
    // Consecutive results that compare equal are not re-emitted.
    return out.distinctUntilChanged()
}

fun <T : Any, LIVE1, LIVE2> combine(
    initialValue: T,
    liveData1: LiveData<LIVE1>,
    liveData2: LiveData<LIVE2>,
    block: (T, LIVE1, LIVE2) -> T
): LiveData<T> {
    val out = MediatorLiveData<T>()
    out.value = (initialValue)
    // Each source gets a listener that reads every source's latest value, so an emission from
    // either recomputes with the other's last value.
    listOf(liveData1, liveData2).forEach { live ->
        out.addSource(live) {
            val src = out.value
            val l1 = liveData1.value
            val l2 = liveData2.value

            if (src != null && l1 != null && l2 != null) {
                out.value = (block.invoke(src, l1, l2))
            }
        }
    }
    return out.distinctUntilChanged()
}

fun <T : Any, LIVE1, LIVE2, LIVE3> combine(
    initialValue: T,
    liveData1: LiveData<LIVE1>,
    liveData2: LiveData<LIVE2>,
    liveData3: LiveData<LIVE3>,
    block: (T, LIVE1, LIVE2, LIVE3) -> T
): LiveData<T> {
    val out = MediatorLiveData<T>()
    out.value = (initialValue)
    listOf(liveData1, liveData2, liveData3).forEach { live ->
        out.addSource(live) {
            val src = out.value
            val l1 = liveData1.value
            val l2 = liveData2.value
            val l3 = liveData3.value

            if (src != null && l1 != null && l2 != null && l3 != null) {
                out.value = (block.invoke(src, l1, l2, l3))
            }
        }
    }
    return out.distinctUntilChanged()
}

fun <T : Any, LIVE1, LIVE2, LIVE3, LIVE4> combine(
    initialValue: T,
    liveData1: LiveData<LIVE1>,
    liveData2: LiveData<LIVE2>,
    liveData3: LiveData<LIVE3>,
    liveData4: LiveData<LIVE4>,
    block: (T, LIVE1, LIVE2, LIVE3, LIVE4) -> T
): LiveData<T> {
    val out = MediatorLiveData<T>()
    out.value = (initialValue)
    listOf(liveData1, liveData2, liveData3, liveData4).forEach { live ->
        out.addSource(live) {
            val src = out.value
            val l1 = liveData1.value
            val l2 = liveData2.value
            val l3 = liveData3.value
            val l4 = liveData4.value

            // An update happens only once all four sources hold a non-null value.
            if (src != null && l1 != null && l2 != null && l3 != null && l4 != null) {
                out.value = (block.invoke(src, l1, l2, l3, l4))
            }
        }
    }
    return out.distinctUntilChanged()
}

fun <T : Any, LIVE1, LIVE2, LIVE3, LIVE4, LIVE5> combine(
    initialValue: T,
    liveData1: LiveData<LIVE1>,
    liveData2: LiveData<LIVE2>,
    liveData3: LiveData<LIVE3>,
    liveData4: LiveData<LIVE4>,
    liveData5: LiveData<LIVE5>,
    block: (T, LIVE1, LIVE2, LIVE3, LIVE4, LIVE5) -> T
): LiveData<T> {
    val out = MediatorLiveData<T>()
    out.value = (initialValue)
    listOf(liveData1, liveData2, liveData3, liveData4, liveData5).forEach { live ->
        out.addSource(live) {
            val src = out.value
            val l1 = liveData1.value
            val l2 = liveData2.value
            val l3 = liveData3.value
            val l4 = liveData4.value
            val l5 = liveData5.value

            if (src != null && l1 != null && l2 != null && l3 != null && l4 != null && l5 != null) {
                out.value = (block.invoke(src, l1, l2, l3, l4, l5))
            }
        }
    }
    return out.distinctUntilChanged()
}

/**
 * Forwards each value from any source as it arrives, nulls included, with no initial value or
 * deduplication; passing the same LiveData twice makes addSource throw.
 */
fun <T> merge(vararg liveDatas: LiveData<T>): LiveData<T> {
    val mergedLiveData = MediatorLiveData<T>()

    for (liveData in liveDatas) {
        mergedLiveData.addSource(liveData) { value ->
            mergedLiveData.value = value
        }
    }

    return mergedLiveData
}

/**
 * Throws IllegalArgumentException while value is null, including before anything was set.
 */
fun <T> LiveData<T>.requireValue(): T {
    return requireNotNull(this.value)
}

fun <T> LiveData<T>.setOnEach(mutableLiveData: MutableLiveData<T>): LiveData<T> {
    val live = this
    // map recomputes only while the result is observed, so mutableLiveData is updated only then,
    // before the result's own observers see the value.
    return live.map {
        mutableLiveData.value = it
        return@map it
    }
}
