package com.zenvitec.buzzad.benefit.pop.bi

/** Builds the attributes that the pop's analytics events carry. */
interface AttributeMapBuilder {
    fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any>
}
