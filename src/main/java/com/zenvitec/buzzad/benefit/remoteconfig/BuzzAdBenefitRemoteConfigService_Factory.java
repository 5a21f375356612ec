package com.zenvitec.buzzad.benefit.remoteconfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BuzzAdBenefitRemoteConfigService_Factory implements Factory<BuzzAdBenefitRemoteConfigService> {
    public BuzzAdBenefitRemoteConfigService_Factory() {
    }

    public static BuzzAdBenefitRemoteConfigService_Factory create() {
        return new BuzzAdBenefitRemoteConfigService_Factory();
    }

    public static BuzzAdBenefitRemoteConfigService newInstance() {
        return new BuzzAdBenefitRemoteConfigService();
    }

    @Override
    public BuzzAdBenefitRemoteConfigService get() {
        return newInstance();
    }
}
