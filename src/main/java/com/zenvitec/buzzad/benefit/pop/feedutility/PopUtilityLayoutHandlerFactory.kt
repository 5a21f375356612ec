package com.zenvitec.buzzad.benefit.pop.feedutility

import android.content.Context

/** Makes the app's utility handler (its class needs a constructor that takes a Context), else the default one. */
class PopUtilityLayoutHandlerFactory(private val context: Context) {
    fun create(handlerClass: Class<*>): PopUtilityLayoutHandler =
        runCatching { handlerClass.getConstructor(Context::class.java).newInstance(context) as PopUtilityLayoutHandler }
            .getOrElse { DefaultPopUtilityLayoutHandler(context) }
}
