package com.zenrovel.cashblock.business.data.behavior.service.advertising.response.rewardcpc

class ResRewardCPCCampaign(val bannerRewardCampaign: Any?)
