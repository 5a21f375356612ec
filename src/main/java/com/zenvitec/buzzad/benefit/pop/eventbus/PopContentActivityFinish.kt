package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

/**
 * Asks the open pop content screen to finish.
 */
class PopContentActivityFinish : RxEvent()
