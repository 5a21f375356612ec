/*
 * Displays a full-screen interstitial for an ad that was already loaded into
 * DailyRewardForFeedViewModel.interstitialAd, and closes at once when there is no such ad.
 * onCreate builds the screen in a fixed order: inflate the binding, create the optional extauth
 * manager, bind the ad, then configure the banner. The manager must exist before bindNativeAd,
 * because the ad's event listener captures it for point-history messages. The banner view's
 * lifecycle calls are relayed only once the binding exists, since onCreate can finish before
 * inflating it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.core.models.Product
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManager
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzvActivityFeedDailyRewardInterstitialBinding
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzbanner.BuzzBanner
import com.zenvitec.buzzbanner.BuzzBannerConfig
import com.zenvitec.lib.BuzzLog
import java.util.Locale
import kotlin.math.roundToInt

class DailyRewardInterstitialActivity : AppCompatActivity() {

    /**
     * Stays null when no EXTAUTH_PROVIDER feature config or factory is set, and each use goes
     * through ?. so the point-history requests are then skipped.
     */
    private var extauthProviderManager: ExtauthProviderManager? = null

    private lateinit var binding: BzvActivityFeedDailyRewardInterstitialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance, such as after a configuration change or a state restore, closes
        // instead of rebuilding the ad screen.
        if (savedInstanceState != null) {
            finish()
            return
        }

        val interstitialAd = DailyRewardForFeedViewModel.interstitialAd
        if (interstitialAd == null) {
            BuzzLog.d(TAG, "Interstitial Ad is not loaded. Finishing activity.")
            finish()
            return
        }

        initBindingView()
        initExtauthProviderManager()
        bindNativeAd(interstitialAd)
        initBannerView()
    }

    override fun onPause() {
        // onCreate may call finish() before initBindingView runs, yet onPause and onDestroy still
        // follow, so touching the uninitialized lateinit would throw.
        if (::binding.isInitialized) {
            binding.buzzBannerView.onPause()
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (::binding.isInitialized) {
            binding.buzzBannerView.onResume()
        }
    }

    override fun onDestroy() {
        if (::binding.isInitialized) {
            binding.buzzBannerView.onDestroy()
        }

        super.onDestroy()
    }

    private fun initBindingView() {
        binding = BzvActivityFeedDailyRewardInterstitialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The fade pair gives a short cross-fade as this activity opens, in place of the default
        // transition.
        overridePendingTransition(R.anim.zenvitec_fade_in_short, R.anim.zenvitec_fade_out_short)

        binding.background.setOnClickListener { onBackgroundClicked() }
        binding.closeButton.setOnClickListener { onCloseButtonClicked() }
    }

    private fun initExtauthProviderManager() {
        val extauthProviderManagerFactory = BuzzAdBenefitBase.getInstance().config
            .getFeatureConfig(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig::class.java)?.extauthProviderManagerFactory
        if (extauthProviderManagerFactory != null) {
            extauthProviderManager = extauthProviderManagerFactory.getProviderManager(
                applicationContext,
                lifecycle
            )
        }
    }

    /**
     * CPS ads hide the icon, title and description and show a price block, whose texts become
     * extra clickable views. Other ads bind title, description and icon instead. Both kinds bind
     * the CTA. The listener is added before build().bind so no event is missed.
     */
    private fun bindNativeAd(nativeAd: NativeAd) {
        val adTickerView = binding.adTickerView
        val nativeAdView = binding.nativeAdView
        val adMediaView = binding.adMediaView
        val adIconImage = binding.adIconImage
        val adTitleText = binding.adTitleText
        val adDescriptionText = binding.adDescriptionText
        val cpsLayout = binding.cpsLayout
        val originalPriceText = binding.originalPriceText
        val discountedPriceText = binding.discountedPriceText
        val discountPercentageText = binding.discountPercentageText
        val comparePriceButton = binding.comparePriceButton
        val adCtaView = binding.adCtaView

        adTickerView.bind(nativeAdView, nativeAd)

        val ad = nativeAd.ad
        val nativeAdViewBinderBuilder = NativeAdViewBinder.Builder(nativeAdView, adMediaView)

        if (ad.isCps) {
            adIconImage.visibility = View.GONE
            adTitleText.visibility = View.GONE
            adDescriptionText.visibility = View.GONE
            cpsLayout.visibility = View.VISIBLE

            // When the product is null the price block stays empty, but the CTA and price texts
            // are still made clickable below.
            ad.product?.let { product ->
                if (product.discountedPrice != null) {
                    originalPriceText.paintFlags = originalPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    val totalProductPrice = product.price
                    val discountedPrice = product.discountedPrice!!
                    // Example: price 20000 and discounted 15000 give (5000 / 20000 * 100) = 25,
                    // shown as "25%". A discounted price equal to or above the price gives 0 and
                    // falls back to showing the plain price.
                    val discountRate = if (totalProductPrice > discountedPrice) {
                        ((totalProductPrice - discountedPrice) / product.price * 100).roundToInt()
                    } else {
                        0
                    }
                    if (discountRate > 0) {
                        discountedPriceText.text = formatPrice(discountedPrice.toLong())
                        originalPriceText.text = formatPrice(product.price.toLong())
                        discountPercentageText.text = String.format(Locale.ROOT, "%d%%", discountRate)
                        discountPercentageText.visibility = View.VISIBLE
                    } else {
                        discountedPriceText.text = formatPrice(product.price.toLong())
                        // The struck-through original price is blanked so only a single price
                        // appears.
                        originalPriceText.text = ""
                        discountPercentageText.visibility = View.GONE
                    }
                } else {
                    discountedPriceText.text = formatPrice(product.price.toLong())
                    originalPriceText.text = ""
                    discountPercentageText.visibility = View.GONE
                }

                // TextUtils.isEmpty treats both null and "" as no URL, so the compare link is then
                // hidden.
                if (!TextUtils.isEmpty(product.priceCheckUrl)) {
                    comparePriceButton.visibility = View.VISIBLE
                    comparePriceButton.paintFlags = comparePriceButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    comparePriceButton.setOnClickListener { view -> openPriceCheckUrl(product, view) }
                } else {
                    comparePriceButton.visibility = View.GONE
                }
            }

            nativeAdViewBinderBuilder
                .ctaView(adCtaView)
                .addClickableView(originalPriceText)
                .addClickableView(discountedPriceText)
                .addClickableView(discountPercentageText)
        } else {
            nativeAdViewBinderBuilder
                .titleTextView(adTitleText)
                .descriptionTextView(adDescriptionText)
                .iconImageView(adIconImage)
                .ctaView(adCtaView)
        }

        nativeAd.addNativeAdEventListener(object : NativeAdEventListener {
            override fun onRewardRequested(nativeAd: NativeAd) {
            }

            override fun onRewarded(
                nativeAd: NativeAd,
                nativeAdRewardResult: RewardResult
            ) {
            }

            override fun onImpressed(nativeAd: NativeAd) {
            }

            // Participation always asks for a point-history message, anchored on the ad view.
            override fun onParticipated(nativeAd: NativeAd) {
                extauthProviderManager?.requestPointHistoryMessage(nativeAdView, nativeAd.ad)
            }

            override fun onClicked(nativeAd: NativeAd) {
                // A click asks for the same message only for ads whose action type is handled on
                // the client.
                if (nativeAd.ad.isActionTypeForClient) {
                    extauthProviderManager?.requestPointHistoryMessage(nativeAdView, nativeAd.ad)
                }
            }
        })

        nativeAdViewBinderBuilder.build().bind(nativeAd)
    }

    private fun initBannerView() {
        // With no placement id extra, as when getIntent got an empty string, the banner view is
        // left without a config.
        val placementId = intent.getStringExtra(KEY_BANNER_PLACEMENT_ID) ?: return

        val config = BuzzBannerConfig.Builder()
            .bannerSize(BuzzBanner.BannerSize.W320XH100)
            .placementId(placementId)
            .build()
        binding.buzzBannerView.setBuzzBannerConfig(config)
    }

    private fun openPriceCheckUrl(product: Product, view: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(product.priceCheckUrl))
        // The browser is launched as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            BuzzLog.e(TAG, "comparePriceButton.setOnClickListener", e)
            Toast.makeText(
                this, getString(R.string.bz_launcher_error_browser),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun formatPrice(price: Long): String {
        // The resource string is the format pattern, and the default locale sets the digit
        // grouping. Callers truncate prices with toLong, so 15000.9 shows as 15000.
        return String.format(Locale.getDefault(), getString(R.string.bzv_cps_price_unit), price)
    }

    private fun onBackgroundClicked() {
        finish()
    }

    private fun onCloseButtonClicked() {
        finish()
    }

    companion object {
        const val KEY_BANNER_PLACEMENT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_BANNER_PLACEMENT_ID"
        private const val TAG = "DailyRewardInterstitialActivity"

        fun getIntent(
            context: Context,
            bannerPlacementId: String,
        ): Intent {
            return Intent(context, DailyRewardInterstitialActivity::class.java).also {
                // An empty id is left out, so initBannerView sees no extra and skips the banner.
                if (bannerPlacementId.isNotEmpty()) {
                    it.putExtra(KEY_BANNER_PLACEMENT_ID, bannerPlacementId)
                }
            }
        }
    }
}
