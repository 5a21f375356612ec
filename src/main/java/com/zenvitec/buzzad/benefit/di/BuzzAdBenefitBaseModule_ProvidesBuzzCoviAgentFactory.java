package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;

import dagger.internal.Factory;

/**
 * Unscoped: every get() creates a new agent; the component keeps one behind DoubleCheck.
 */
public final class BuzzAdBenefitBaseModule_ProvidesBuzzCoviAgentFactory implements Factory<BuzzCoviAgent> {
    public static BuzzAdBenefitBaseModule_ProvidesBuzzCoviAgentFactory create() {
        return new BuzzAdBenefitBaseModule_ProvidesBuzzCoviAgentFactory();
    }

    public static BuzzCoviAgent providesBuzzCoviAgent() {
        return new BuzzCoviAgent();
    }

    @Override
    public BuzzCoviAgent get() {
        return providesBuzzCoviAgent();
    }
}
