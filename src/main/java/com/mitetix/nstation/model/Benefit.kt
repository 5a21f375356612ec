package com.mitetix.nstation.model

import java.io.Serializable

/** One creative (ctv) of a campaign: its id and image urls. Serializable so a Campaign can parcel its list. */
class Benefit(
    val ctvId: Int,
    val imageUrl: String?,
    val iconUrl: String?,
    val detailImageUrl: String?,
    val impUrl: String?
) : Serializable
