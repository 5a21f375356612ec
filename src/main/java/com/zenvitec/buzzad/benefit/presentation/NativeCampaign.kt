package com.zenvitec.buzzad.benefit.presentation

/** A campaign that a native placement shows (a native ad): whether the user already took part in it. */
interface NativeCampaign {
    val isParticipated: Boolean
}
