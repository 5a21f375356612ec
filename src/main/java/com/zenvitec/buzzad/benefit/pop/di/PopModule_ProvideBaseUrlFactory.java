/*
 * Supplies the base URL string from PopModule.provideBaseUrl, through get() or through the static
 * provideBaseUrl; a null from the module fails with NullPointerException.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PopModule_ProvideBaseUrlFactory implements Factory<String> {
    private final PopModule module;

    public PopModule_ProvideBaseUrlFactory(PopModule module) {
        this.module = module;
    }

    public static PopModule_ProvideBaseUrlFactory create(PopModule module) {
        return new PopModule_ProvideBaseUrlFactory(module);
    }

    public static String provideBaseUrl(PopModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideBaseUrl());
    }

    @Override
    public String get() {
        // There are no provider inputs, so each get is one module call.
        return provideBaseUrl(this.module);
    }
}
