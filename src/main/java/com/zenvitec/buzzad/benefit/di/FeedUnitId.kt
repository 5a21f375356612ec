package com.zenvitec.buzzad.benefit.di

import javax.inject.Qualifier

/** Marks the id of the feed unit that a native ad's placement leads into. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FeedUnitId
