package com.tnkfactory.ad.rwd

class BannerItem
