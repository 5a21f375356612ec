package com.zenvitec.buzzad.benefit.pop.potto.model;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class PottoMapper_Factory implements Factory<PottoMapper> {
    private final Provider<Context> contextProvider;

    public PottoMapper_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PottoMapper_Factory create(Provider<Context> contextProvider) {
        return new PottoMapper_Factory(contextProvider);
    }

    public static PottoMapper newInstance(Context context) {
        return new PottoMapper(context);
    }

    @Override
    public PottoMapper get() {
        return newInstance(contextProvider.get());
    }
}
