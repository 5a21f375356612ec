package com.zenvitec.buzzad.benefit.pop.potto.di

import javax.inject.Qualifier

/** Marks the native ad loader of the potto's ad unit. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PottoAdLoader
