package com.zenvitec.buzzad.benefit.presentation.nativead

/**
 * native ad request를 wrap하는 클래스
 */
class NativeAdRequest private constructor(
    /**
     * Ad의 image 타입 허용여부
     *
     * @return image 타입 허용여부
     */
    val imageTypeEnabled: Boolean
) {

    /**
     * Ad의 개수
     *
     * @return Ad의 개수
     */
    val adCount = 1

    /**
     * [NativeAdRequest]를 만들어주는 빌더 패턴을 구성하는 클래스
     */
    class Builder {
        /**
         * The image type stays disallowed unless imageTypeEnabled(true) is called before build.
         */
        private var imageTypeEnabled: Boolean = false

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
         * 위에서 설정한 값들을 바탕으로 [NativeAdRequest]를 생성하는 함수
         *
         * @return [NativeAdRequest]
         */
        fun build(): NativeAdRequest {
            // Each call returns a new request with the flag as currently set, so one builder can
            // produce several requests.
            return NativeAdRequest(imageTypeEnabled)
        }
    }
}
