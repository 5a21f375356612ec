package com.zenvitec.buzzad.benefit.policy

/** Whether Google's families policy keeps ads and articles from this app's users. */
fun interface IsRestrictedByFamiliesPolicyUseCase {
    operator fun invoke(): Boolean
}
