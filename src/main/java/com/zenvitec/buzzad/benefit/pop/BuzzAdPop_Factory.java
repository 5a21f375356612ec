package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;

/** Builds the pop unit's BuzzAdPop for DaggerPopComponent.buzzAdPop(). */
public final class BuzzAdPop_Factory {
    private BuzzAdPop_Factory() {}

    public static BuzzAdPop newInstance(Context context, BuzzAdPopOptInManager popOptInManager, PopConfig popConfig,
            PopEventTracker popEventTracker, IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase) {
        return new BuzzAdPop(context, popOptInManager, popConfig, popEventTracker, isRestrictedByFamiliesPolicyUseCase);
    }
}
