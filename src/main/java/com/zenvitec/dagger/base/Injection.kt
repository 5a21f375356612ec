package com.zenvitec.dagger.base

/**
 * The kit's modules register their component providers here under a name ("BuzzAdBenefit-pop" ...), so that a part
 * can reach another's graph without depending on its classes.
 */
object Injection {
    @JvmField
    val providerMap: MutableMap<String, Any> = HashMap()

    @JvmStatic
    fun getProviderMap(): MutableMap<String, Any> = providerMap
}
