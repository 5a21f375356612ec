package com.zenvitec.buzzresource

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** Gives a snackbar the kit's material look: its dark surface, light text and accent action. */
fun Snackbar.materialStyle(context: Context) {
    view.setBackgroundColor(ContextCompat.getColor(context, R.color.bz_snackbar_background))
    setTextColor(ContextCompat.getColor(context, R.color.bz_snackbar_text))
    setActionTextColor(ContextCompat.getColor(context, R.color.bz_snackbar_action))
}
