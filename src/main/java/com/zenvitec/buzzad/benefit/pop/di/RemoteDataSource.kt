package com.zenvitec.buzzad.benefit.pop.di

import javax.inject.Qualifier

/** Tells the remote source of the custom preview messages' config apart from the other. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class RemoteDataSource
