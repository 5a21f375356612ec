package com.zenrovel.cashblock.library.component.adsvise.adsviser.interstitialad

enum class InterstitialUnit { INTERSTITIAL_BOX }
