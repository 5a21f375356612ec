package com.zenvitec.buzzad.benefit.presentation.nativead

/** How many ads one load asks for, and which kinds. */
class NativeAdLoaderParams private constructor(
    val count: Int,
    val imageTypesEnabled: Boolean,
    val sdkBannerLargeTypeEnabled: Boolean,
    val refresh: Boolean,
) {
    class Builder {
        private var count = 1
        private var imageTypesEnabled = false
        private var sdkBannerLargeTypeEnabled = false
        private var refresh = false

        fun count(count: Int) = apply { this.count = count }
        fun imageTypesEnabled(enabled: Boolean) = apply { imageTypesEnabled = enabled }
        fun sdkBannerLargeTypeEnabled(enabled: Boolean) = apply { sdkBannerLargeTypeEnabled = enabled }
        fun refresh(refresh: Boolean) = apply { this.refresh = refresh }
        fun build() = NativeAdLoaderParams(count, imageTypesEnabled, sdkBannerLargeTypeEnabled, refresh)
    }
}
