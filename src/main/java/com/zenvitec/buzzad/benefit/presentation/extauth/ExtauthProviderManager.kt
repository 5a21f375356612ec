package com.zenvitec.buzzad.benefit.presentation.extauth

import android.view.View
import com.zenvitec.buzzad.benefit.core.models.Ad

/** An external sign-in provider's side of a screen: it tells the user where an ad's points went. */
interface ExtauthProviderManager {
    fun requestPointHistoryMessage(rootView: View, ad: Ad)
}
