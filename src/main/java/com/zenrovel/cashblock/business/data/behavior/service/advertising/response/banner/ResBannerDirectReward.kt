package com.zenrovel.cashblock.business.data.behavior.service.advertising.response.banner

class ResBannerDirectReward(val bannerReward: String?)
