package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

/** Marks the HTTP headers sent with the kit's requests. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Header
