package com.zenvitec.buzzad.benefit.pop.potto;

import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;

/** Sets PottoFragment's injected members for the potto component. */
public final class PottoFragment_MembersInjector {
    private PottoFragment_MembersInjector() {}

    public static void injectViewModelFactory(PottoFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectPopEventTracker(PottoFragment instance, PopEventTracker popEventTracker) {
        instance.popEventTracker = popEventTracker;
    }
}
