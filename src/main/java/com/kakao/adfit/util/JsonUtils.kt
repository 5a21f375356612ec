package com.kakao.adfit.util

import org.json.JSONObject

/** The object's keys and values; a JSON null becomes null. */
fun JSONObject.toMap(): Map<String, Any?> =
    keys().asSequence().associateWith { key -> opt(key).takeIf { it != JSONObject.NULL } }
