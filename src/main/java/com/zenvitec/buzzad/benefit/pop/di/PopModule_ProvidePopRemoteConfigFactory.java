/*
 * Supplies PopRemoteConfig from PopModule with no other inputs, and rejects a null with
 * NullPointerException.
 */
package com.zenvitec.buzzad.benefit.pop.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;

public final class PopModule_ProvidePopRemoteConfigFactory implements Factory<PopRemoteConfig> {
    private final PopModule module;

    public PopModule_ProvidePopRemoteConfigFactory(PopModule module) {
        this.module = module;
    }

    public static PopModule_ProvidePopRemoteConfigFactory create(PopModule module) {
        return new PopModule_ProvidePopRemoteConfigFactory(module);
    }

    public static PopRemoteConfig providePopRemoteConfig(PopModule instance) {
        // DaggerPopComponent calls this static form each time it needs the config, for the header
        // adapter, the preview repository and the interval policy, rather than keeping one
        // instance.
        return Preconditions.checkNotNullFromProvides(instance.providePopRemoteConfig());
    }

    @Override
    public PopRemoteConfig get() {
        return providePopRemoteConfig(this.module);
    }
}
