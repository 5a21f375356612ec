/*
 * Turns any Drawable into a Bitmap: a BitmapDrawable returns its own bitmap, and any other
 * drawable is drawn once into a new ARGB_8888 bitmap.
 */
package com.zenvitec.buzzresource

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(): Bitmap {
    return when {
        this is BitmapDrawable -> bitmap
        else -> {
            // A drawable with no intrinsic size reports -1, so each side is clamped to at least 1
            // pixel, giving a 1x1 bitmap in that case.
            val bitmap = Bitmap.createBitmap(
                intrinsicWidth.coerceAtLeast(1),
                intrinsicHeight.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
            bitmap
        }
    }
}
