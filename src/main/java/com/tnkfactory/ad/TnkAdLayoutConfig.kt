package com.tnkfactory.ad

import kotlin.reflect.KClass

class TnkAdLayoutConfig {
    class TnkPlacementAdListLayout(
        val placementPosition: String,
        val adItemClass: KClass<*>,
        val placementViewClass: KClass<*>
    )
}
