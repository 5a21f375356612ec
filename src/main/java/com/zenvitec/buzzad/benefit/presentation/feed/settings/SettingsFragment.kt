package com.zenvitec.buzzad.benefit.presentation.feed.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** The feed's settings page: whether the user grants the privacy policy that ads need. */
class SettingsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bz_fragment_feed_settings, container, false)
        val grantUseCase = BuzzAdBenefitBase.getInstance().benefitBaseComponent.privacyPolicyManager().privacyPolicyGrantUseCase
        view.findViewById<SwitchCompat>(R.id.settingsPrivacyPolicySwitch).apply {
            isChecked = grantUseCase.isGranted()
            setOnCheckedChangeListener { _, checked -> grantUseCase.setGranted(checked) }
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = SettingsFragment()
    }
}
