package com.zenvitec.buzzad.benefit.pop.presentation;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig;

/** Sets DefaultPopHeaderViewAdapter's injected members for the pop component. */
public final class DefaultPopHeaderViewAdapter_MembersInjector {
    private DefaultPopHeaderViewAdapter_MembersInjector() {}

    public static void injectPopConfig(DefaultPopHeaderViewAdapter instance, PopConfig popConfig) {
        instance.popConfig = popConfig;
    }

    public static void injectPopRemoteConfig(DefaultPopHeaderViewAdapter instance, PopRemoteConfig popRemoteConfig) {
        instance.popRemoteConfig = popRemoteConfig;
    }
}
