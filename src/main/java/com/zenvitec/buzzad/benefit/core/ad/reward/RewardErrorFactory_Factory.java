package com.zenvitec.buzzad.benefit.core.ad.reward;

import dagger.internal.Factory;

public final class RewardErrorFactory_Factory implements Factory<RewardErrorFactory> {
    public RewardErrorFactory_Factory() {
    }

    public static RewardErrorFactory_Factory create() {
        return new RewardErrorFactory_Factory();
    }

    public static RewardErrorFactory newInstance() {
        return new RewardErrorFactory();
    }

    @Override
    public RewardErrorFactory get() {
        return newInstance();
    }
}
