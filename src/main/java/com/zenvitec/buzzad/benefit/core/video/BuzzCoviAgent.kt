package com.zenvitec.buzzad.benefit.core.video

import com.zenvitec.lib.covi.BuzzCovi

/** The kit's way to the Covi video SDK: whether the app carries it, and a new loader from it. */
class BuzzCoviAgent {
    val isIntegrated: Boolean = try {
        Class.forName("com.zenvitec.lib.covi.BuzzCovi")
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    fun get(): BuzzCovi = BuzzCovi()
}
