package com.zenvitec.buzzad.benefit.pop.di

import dagger.Module

/** The pop's network bindings: its HTTP clients come from the Retrofit that the pop component is created with. */
@Module
internal class PopNetworkModule
