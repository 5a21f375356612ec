/*
 * Holds a mutable map from placement key to layout configuration, filled once at construction.
 */
package com.tnkfactory.ad

import com.tnkfactory.ad.basic.PlacementFeedViewLayout
import com.tnkfactory.ad.basic.TnkAdListItemNormal

class TnkPlacementAdConfig {
    var placementLayout: HashMap<String, TnkAdLayoutConfig.TnkPlacementAdListLayout>
    init {
        // Seeds one "test" entry that uses the normal list item and the feed view layout.
        placementLayout = hashMapOf(
            Pair(
                "test",
                TnkAdLayoutConfig.TnkPlacementAdListLayout(
                    placementPosition = "test",
                    adItemClass = TnkAdListItemNormal::class, placementViewClass = PlacementFeedViewLayout::class
                )
            )
        )
    }
}
