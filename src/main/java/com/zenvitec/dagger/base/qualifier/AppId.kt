package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

/** Marks the kit's app id. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppId
