package com.zenvitec.lottery.data;

import dagger.internal.Factory;


public final class LotteryMapper_Factory implements Factory<LotteryMapper> {
    public LotteryMapper_Factory() {
    }

    public static LotteryMapper_Factory create() {
        return new LotteryMapper_Factory();
    }

    public static LotteryMapper newInstance() {
        return new LotteryMapper();
    }

    @Override
    public LotteryMapper get() {
        return newInstance();
    }
}
