package com.zenrovel.cashblock.ad.plus.basement

/** Binds one mediation network's native ad into the kit's views; a connector hands it out. */
interface ADPlusNativeViewBinder
