package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context

/** Hands out the pop component of a unit; registered in Injection's provider map under "BuzzAdBenefit-pop". */
interface PopComponentProvider {
    fun getPopComponent(context: Context, unitId: String): PopComponent
}
