package com.zenvitec.buzzad.benefit.presentation.nativead

/**
 * native ad request를 wrap하는 클래스
 */
class NativeAdsRequest private constructor(
    /**
     * Ad의 개수
     *
     * @return Ad의 개수
     */
    val adCount: Int?,

    /**
     * Ad의 image 타입 허용여부
     *
     * @return image 타입 허용여부
     */
    val imageTypeEnabled: Boolean
) {

    /**
     * [NativeAdsRequest]를 만들어주는 빌더 패턴을 구성하는 클래스
     */
    class Builder {
        /**
         * adCount stays null unless adCount() is called, and null is passed to the request
         * unchanged.
         */
        private var adCount: Int? = null
        private var imageTypeEnabled: Boolean = false

        /**
         * Ad의 개수를 설정하는 함수
         *
         * @param count Ad의 개수
         * @return Native Ad Request Builder
         */
        fun adCount(count: Int): Builder {
            // The count is stored as given. Zero and negative values are not rejected here.
            this.adCount = count
            return this
        }

        /**
         * Ad의 image 타입 허용여부를 설정하는 함수
         *
         * @param enabled Ad의 image타입 허용여부
         * @return Native Ad Request Builder
         */
        fun imageTypeEnabled(enabled: Boolean): Builder {
            this.imageTypeEnabled = enabled
            return this
        }

        /**
         * 위에서 설정한 값들을 바탕으로 [NativeAdsRequest]를 생성하는 함수
         *
         * @return [NativeAdsRequest]
         */
        fun build(): NativeAdsRequest {
            // Each call builds a new request from the current values, so the builder can be reused
            // after build.
            return NativeAdsRequest(adCount, imageTypeEnabled)
        }
    }
}
