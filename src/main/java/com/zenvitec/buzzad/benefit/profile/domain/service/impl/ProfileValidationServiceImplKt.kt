/*
 * Looks up an enum constant by exact, case-sensitive name, returning null rather than throwing
 * when nothing matches.
 */
@file:JvmName("ProfileValidationServiceImplKt")

package com.zenvitec.buzzad.benefit.profile.domain.service.impl

inline fun <reified T: Enum<*>> enumValueOrNull(name: String): T? {
    return T::class.java.enumConstants?.firstOrNull { it.name == name }
}
