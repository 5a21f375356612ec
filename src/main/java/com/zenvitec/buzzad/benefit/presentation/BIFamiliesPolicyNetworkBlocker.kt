package com.zenvitec.buzzad.benefit.presentation

import com.zenvitec.bi.data.repository.event.remote.NetworkBlocker
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase

/** Keeps analytics off the network while the families policy restricts the user. */
class BIFamiliesPolicyNetworkBlocker(private val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase) : NetworkBlocker {
    override fun isBlocked(): Boolean = isRestrictedByFamiliesPolicyUseCase()
}
