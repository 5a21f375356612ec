package com.zenvitec.buzzad.benefit.presentation.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** Clicks and opens a campaign (an article) of a feed session: the click waits for the user's sign-in. */
class CampaignInteractor(
    private val context: Context,
    private val sessionId: String?,
    private val campaignEventDispatcher: CampaignEventDispatcher,
    private val launcher: Launcher,
) {
    /** Calls the listener once the user is signed in (the kit's sign-in check). */
    fun click(nativeArticle: NativeArticle, listener: com.zenvitec.buzzad.benefit.presentation.login.OnLoggedInListener) {
        val config = BuzzAdBenefitBase.getInstance().config
            .getFeatureConfig(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig::class.java)
            ?: throw IllegalStateException("extauthProviderConfig is not prepared")
        config.feedOpenActionFactory.with(context, nativeArticle.id.toString()).getCheckLoginAction(listener).execute()
    }

    /** Calls [onClicked] once the user is signed in (the kit's sign-in check), for a native ad's campaign. */
    fun click(nativeCampaign: NativeCampaign?, onClicked: () -> Unit) {
        val config = BuzzAdBenefitBase.getInstance().config
            .getFeatureConfig(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig::class.java)
            ?: throw IllegalStateException("extauthProviderConfig is not prepared")
        val unitId = (nativeCampaign as? NativeAd)?.unitId.orEmpty()
        config.feedOpenActionFactory.with(context, unitId).getCheckLoginAction { onClicked() }.execute()
    }

    /** Opens the campaign's click URL in the app that handles it. */
    fun open(clickUrl: String, nativeArticle: NativeArticle, extra: String?, payload: String?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
