/*
 * Keeps back-press listeners in a list and offers each back press only to the most recently added
 * one. addObserver skips duplicates. The listener's return value decides whether the press counts
 * as handled and whether the listener stays registered.
 */
package com.tnkfactory.ad

import androidx.annotation.Keep

@Keep
class TnkOnBackPressImpl : TnkAdBackObserver {

    val arrBackPressListener: ArrayList<TnkOnBackPressListener> = arrayListOf()
    override fun addObserver(backPressListener: TnkOnBackPressListener) {
        if (!arrBackPressListener.contains (backPressListener)) {
            arrBackPressListener.add (backPressListener)
        }
    }

    override fun removeObserver(backPressListener: TnkOnBackPressListener) {
        arrBackPressListener.remove (backPressListener)
    }

    override fun tnkOnBackPressed(): Boolean {
        // With no listeners the press is reported as unhandled, so the host can act on it.
        if (arrBackPressListener.isEmpty()) return false

        val backPressListener = arrBackPressListener.last()

        try {
            val backPressType = backPressListener.onBackPressed()
            // -1: consumed, listener removed; 0: not consumed; 1: consumed, listener kept
            when (backPressType) {
                -1 -> {
                    arrBackPressListener.remove (backPressListener)
                    return true
                }
                0 -> {
                    return false
                }
                1 -> {
                    return true
                }
                else -> {
                    // Any other return value is treated like -1.
                    arrBackPressListener.remove (backPressListener)
                    return true
                }
            }
        } catch (e: Exception) {
            // A listener that throws is dropped, and the press still counts as handled.
            arrBackPressListener.remove (backPressListener)
            return true
        }
    }
}
