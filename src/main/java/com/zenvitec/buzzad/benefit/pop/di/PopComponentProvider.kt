package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.PopConfig

/** Hands out the pop component of a unit; registered in Injection's provider map under "BuzzAdBenefit-pop". */
interface PopComponentProvider {
    fun getPopComponent(context: Context, unitId: String): PopComponent

    /** The component of a pop unit that the app sets up in code (the in-app pop) rather than in the kit's config. */
    fun getPopComponent(context: Context, popConfig: PopConfig): PopComponent
}
