/*
 * A Throwable carrying an integer code, which defaults to 200, with an optional message and cause.
 */
package com.tnkfactory.ad

import androidx.annotation.Keep

@Keep
class TnkError (val code : Int = 200, override val message : String = "", override val cause: Throwable? = null) : Throwable() {}
