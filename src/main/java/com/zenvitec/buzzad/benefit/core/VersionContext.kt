package com.zenvitec.buzzad.benefit.core

import com.zenvitec.buzzad.benefit.core.io.DataStore

/** The SDK version that last ran with this app's DataStore. */
class VersionContext(private val dataStore: DataStore)
