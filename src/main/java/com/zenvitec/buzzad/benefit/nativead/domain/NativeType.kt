package com.zenvitec.buzzad.benefit.nativead.domain

/** How a native ad is placed: alone, or as a slide of a carousel. Events report it by its name. */
enum class NativeType {
    NATIVE,
    CAROUSEL,
}
