package com.zenvitec.buzzad.benefit.pop.di

import javax.inject.Qualifier

/** Marks the pop's unit id in the pop component. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PopUnitId
