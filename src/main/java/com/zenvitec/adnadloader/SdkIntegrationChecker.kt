/*
 * Reports at runtime whether each optional ad SDK module can be loaded, so callers can choose a
 * provider without hitting missing classes. Each check requires two things: the network's id must
 * be in the companion's possibleSdks set, and both the module's BuildConfig and the SDK's ad class
 * must resolve. Any Throwable, including linkage errors from absent classes, is logged at debug
 * level and yields false.
 */
package com.zenvitec.adnadloader

import com.zenvitec.lib.BuzzLog
import com.zenvitec.mediation.igaworks.BuildConfig
import com.zenvitec.mediation.five.BuildConfig as FiveBuildConfig
import com.five_corp.ad.FiveAdCustomLayout
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd

class SdkIntegrationChecker {

    fun hasIgaworksBannerIntegrated(): Boolean {
        return try {
            val buildConfigClass = BuildConfig::class.java
            val configClass = AdPopcornSSPBannerAd::class.java
            if (possibleSdks.contains(IGAWORKS_BANNER)) {
                // Class.forName also runs the class's static initializer, so an initializer that
                // fails also counts as not integrated.
                Class.forName(buildConfigClass.name)
                Class.forName(configClass.name)
                true
            } else {
                false
            }
        } catch (t: Throwable) {
            BuzzLog.d("SdkIntegrationChecker", "$IGAWORKS_BANNER is not integrated.")
            false
        }
    }

    fun hasIgaworksNativeIntegrated(): Boolean {
        return try {
            val buildConfigClass = BuildConfig::class.java
            val configClass = AdPopcornSSPNativeAd::class.java
            if (possibleSdks.contains(IGAWORKS_NATIVE_BANNER)) {
                Class.forName(buildConfigClass.name)
                Class.forName(configClass.name)
                true
            } else {
                false
            }
        } catch (t: Throwable) {
            BuzzLog.d("SdkIntegrationChecker", "$IGAWORKS_NATIVE_BANNER is not integrated.")
            false
        }
    }

    fun hasFiveBannerIntegrated(): Boolean {
        return try {
            val buildConfigClass = FiveBuildConfig::class.java
            val configClass = FiveAdCustomLayout::class.java
            if (possibleSdks.contains(FIVE_BANNER)) {
                Class.forName(buildConfigClass.name)
                Class.forName(configClass.name)
                true
            } else {
                false
            }
        } catch (t: Throwable) {
            BuzzLog.d("SdkIntegrationChecker", "$FIVE_BANNER is not integrated.")
            false
        }
    }

    companion object {
        /**
         * Filled once by the init block below. The const vals are compile-time constants, so using
         * them before their declaration is fine.
         */
        private val possibleSdks = mutableSetOf<String>()

        init {
            possibleSdks.add(FIVE_BANNER)
            possibleSdks.add(IGAWORKS_NATIVE_BANNER)
            possibleSdks.add(IGAWORKS_BANNER)
        }

        const val FIVE_BANNER = "FIVE"
        const val IGAWORKS_BANNER = "IGAW_BANNER"
        const val IGAWORKS_NATIVE_BANNER = "IGAW_NATIVE"
        const val COVI_VIDEO = "COVI_SDK"

        /**
         * Exposes the same set, read-only only by its type; it is not a copy.
         */
        val POSSIBLE_SDK_FOR_BUILD_VERSION: Set<String>
            get() = possibleSdks
    }
}
