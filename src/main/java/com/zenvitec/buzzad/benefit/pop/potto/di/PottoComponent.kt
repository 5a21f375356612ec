package com.zenvitec.buzzad.benefit.pop.potto.di

import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment

/** The potto screen's graph, a child of the pop unit's (PopComponent.pottoComponent()). */
interface PottoComponent {
    fun inject(pottoFragment: PottoFragment)

    interface Factory {
        fun create(): PottoComponent
    }
}
