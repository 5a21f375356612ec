package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.permission.BuzzPermission;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory implements Factory<BuzzPermission> {
    public BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory() {
    }

    public static BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory create() {
        return new BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory();
    }

    public static BuzzPermission provideBuzzPermission() {
        return Preconditions.checkNotNullFromProvides(new BuzzPermission());
    }

    @Override
    public BuzzPermission get() {
        return provideBuzzPermission();
    }
}
