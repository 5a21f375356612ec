package com.zenvitec.buzzad.benefit.presentation.feed.fab

import com.zenvitec.lib.rxbus.RxEvent

/** Published on the RxBus once the user has opted in to the pop from the feed. */
class OptInAndShowPopSuccessEvent : RxEvent()
