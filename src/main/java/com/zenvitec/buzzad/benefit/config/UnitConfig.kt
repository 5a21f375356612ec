package com.zenvitec.buzzad.benefit.config

import java.io.Serializable

/** The settings of one ad unit of the kit (feed, pop ...). */
interface UnitConfig : Serializable {
    val unitId: String
}
