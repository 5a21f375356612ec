/*
 * Inserts FeedDynamicBanner markers into a feed list: the first goes after the item at
 * bannerFirstPosition, then one after every feedListItemCount further items. Invalid arguments
 * return the input list unchanged.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.blender

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem

class BannerBlender {
    operator fun invoke(adList: List<FeedListItem>, bannerFirstPosition: Int, feedListItemCount: Int): List<FeedListItem> {
        // error cases:
        // 1) feedListItemCount is 0, prevent division by 0.
        // 2) bannerFirstPosition is less than 0.
        // 3) bannerFirstPosition is greater than adList.size.
        // 4) feedListItemCount is greater than adList.size.
        if (feedListItemCount == 0) return adList
        if (bannerFirstPosition < 0) return adList
        if (bannerFirstPosition > adList.size) return adList
        if (feedListItemCount > adList.size) return adList

        var currentFeedItemCount = 0
        return buildList {
            adList.indices.forEach { index ->
                add(adList[index])
                // Example: five items, bannerFirstPosition 2 and feedListItemCount 2 give item0,
                // item1, banner, item2, item3, banner, item4. The counter only starts once index
                // reaches bannerFirstPosition - 1.
                if (index >= bannerFirstPosition - 1) {
                    if (currentFeedItemCount % feedListItemCount == 0) {
                        add(FeedListItem.FeedDynamicBanner)
                    }
                    currentFeedItemCount++
                }
            }
        }
    }
}
