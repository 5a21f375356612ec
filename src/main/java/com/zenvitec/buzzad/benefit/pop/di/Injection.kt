package com.zenvitec.buzzad.benefit.pop.di

/** The pop's objects that outlive its screens. */
object Injection {
    private val popObjectsHolder = PopObjectHolder()

    @JvmStatic
    fun getPopObjectsHolder(): PopObjectHolder = popObjectsHolder
}
