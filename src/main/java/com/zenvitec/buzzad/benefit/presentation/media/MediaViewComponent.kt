package com.zenvitec.buzzad.benefit.presentation.media

import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener

/** What a media view's content (an image, a video player) takes from the ad it shows, and the clicks on it. */
interface MediaViewComponent {
    /** Which side stays as laid out while the other follows the aspect ratio. */
    enum class AspectRatioType { WIDTH_FIXED, HEIGHT_FIXED }

    fun onClicked(landingRequired: Boolean)
    fun setAspectRatio(aspectRatio: Double)
    fun setAspectRatioType(aspectRatioType: AspectRatioType)
    fun setScaleValue(scaleX: Float, scaleY: Float)
    fun updateCampaignInteractor(campaignInteractor: CampaignInteractor?)
    fun updateNativeCampaign(nativeCampaign: NativeCampaign?)
    fun updateRewardEventListener(rewardEventListener: RewardEventListener?)
    fun loadMediaImage(imageUrl: String?)
    fun setCreativeType(creativeType: Creative.Type?)
}
