package com.zenrovel.cashblock.business.data.behavior.service.advertising.response.rewardcpc

class ResRewardCPCParticipate(val bannerRewardParticipate: Any?)
