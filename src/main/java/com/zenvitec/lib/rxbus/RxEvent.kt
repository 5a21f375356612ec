package com.zenvitec.lib.rxbus

/**
 * Base type of the events sent through [RxBus].
 */
open class RxEvent
