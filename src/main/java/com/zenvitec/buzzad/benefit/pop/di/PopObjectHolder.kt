package com.zenvitec.buzzad.benefit.pop.di

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle

/** What the pop has loaded for each pop unit: the article that its preview shows. */
class PopObjectHolder {
    class PopObject(val nativeArticle: NativeArticle?)

    private val popObjects = HashMap<String, PopObject>()

    operator fun get(unitId: String?): PopObject? = popObjects[unitId]

    operator fun set(unitId: String, popObject: PopObject) {
        popObjects[unitId] = popObject
    }
}
