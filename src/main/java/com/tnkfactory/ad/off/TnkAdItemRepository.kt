package com.tnkfactory.ad.off

import com.tnkfactory.ad.TnkRwdFilter
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.BannerItem
import com.tnkfactory.ad.rwd.PubInfo
import com.tnkfactory.ad.rwd.data.view.AdListCuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 광고 목록, 배너, 필터 등의 데이터를 View 전역에서 공유하기 위한 Repository.
 */
object TnkAdItemRepository {

    // 데이터 변경 통지
    val _stateUpdate = MutableStateFlow<Boolean>(false)
    /**
     * StateFlow emits only when the value changes, so writing the same Boolean twice notifies
     * collectors once.
     */
    val stateUpdate: StateFlow<Boolean> = _stateUpdate

    // 읽기 중임을 통지
    val _isLoading = MutableStateFlow<Boolean>(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    // 광고 목록
    val _adList = ArrayList<AdListVo>()
    /**
     * Wraps the same list instance, so in-place edits to _adList show through value but never
     * emit.
     */
    val adList: StateFlow<ArrayList<AdListVo>> = MutableStateFlow(_adList)

    // 배너 목록
    val _bannerList = ArrayList<BannerItem>()
    val bannerList = MutableStateFlow(_bannerList)

    // 광고 필터 정보
    var _rwdFilter = TnkRwdFilter()
    var rwdFilter = MutableStateFlow(_rwdFilter)

    // Curation 목록
    var _curation = ArrayList<AdListCuration>()
    var curation = MutableStateFlow(_curation)

    // Pub 정보
    var _pubInfo = PubInfo()
    var pubInfo = MutableStateFlow(_pubInfo)
}
