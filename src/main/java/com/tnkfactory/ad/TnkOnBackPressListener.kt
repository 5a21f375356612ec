package com.tnkfactory.ad

interface TnkOnBackPressListener {
    /** -1: consumed, remove me; 0: not consumed; 1: consumed, keep me. */
    fun onBackPressed(): Int
}
