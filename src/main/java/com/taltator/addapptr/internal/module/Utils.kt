package com.taltator.addapptr.internal.module

import android.content.Context
import android.util.TypedValue

internal object Utils {
    fun convertDpToPixel(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
