package com.zenvitec.buzzad.benefit.pop.application

import com.zenvitec.buzzad.benefit.pop.di.PopComponent
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoComponent

/** Holds the graph of the pop unit that the app set up, for the pop's own screens. */
object BuzzAdPopInternal {
    private var component: PopComponent? = null

    @JvmStatic
    fun init(popComponent: PopComponent) {
        component = popComponent
    }

    /** The pop unit's graph; throws while no pop is set up. */
    @JvmStatic
    fun getComponent(): PopComponent = checkNotNull(component) { "the pop is not set up" }

    /** A new potto graph of the pop unit's, for the potto screen; throws while no pop is set up. */
    @JvmStatic
    fun getPottoComponent(): PottoComponent = getComponent().pottoComponent().create()
}
