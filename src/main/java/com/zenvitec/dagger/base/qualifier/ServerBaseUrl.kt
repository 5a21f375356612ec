package com.zenvitec.dagger.base.qualifier

import javax.inject.Qualifier

/** Marks the base URL of the kit's server. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ServerBaseUrl
