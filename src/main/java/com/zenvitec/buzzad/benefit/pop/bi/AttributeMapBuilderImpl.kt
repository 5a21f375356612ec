package com.zenvitec.buzzad.benefit.pop.bi

/** The session's id, when there is a session. */
class AttributeMapBuilderImpl : AttributeMapBuilder {
    override fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any> =
        popEventSession?.let { mapOf("pop_session_id" to it.sessionId) } ?: emptyMap()
}
