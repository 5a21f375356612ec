/*
 * Immutable value holding the birth year and gender submitted from the profile form.
 */
package com.zenvitec.buzzad.benefit.profile.domain.model

data class ProfileInformation(
    val birthYear: Int,
    val gender: String
)
