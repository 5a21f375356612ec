package com.zenvitec.buzzad.benefit;

import com.zenvitec.bi.data.repository.event.remote.NetworkBlocker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BenefitBI_MembersInjector implements MembersInjector<BenefitBI> {
    private final Provider<NetworkBlocker> networkBlockerProvider;

    public BenefitBI_MembersInjector(Provider<NetworkBlocker> networkBlockerProvider) {
        this.networkBlockerProvider = networkBlockerProvider;
    }

    public static MembersInjector<BenefitBI> create(Provider<NetworkBlocker> networkBlockerProvider) {
        return new BenefitBI_MembersInjector(networkBlockerProvider);
    }

    @Override
    public void injectMembers(BenefitBI instance) {
        injectNetworkBlocker(instance, this.networkBlockerProvider.get());
    }

    public static void injectNetworkBlocker(BenefitBI instance, NetworkBlocker networkBlocker) {
        instance.setNetworkBlocker(networkBlocker);
    }
}
