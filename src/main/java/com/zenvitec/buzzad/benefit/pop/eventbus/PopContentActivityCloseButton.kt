package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

/**
 * The pop icon, hidden over the content screen, was tapped as that screen's close button.
 */
class PopContentActivityCloseButton : RxEvent()
