package ch.tutti.util

import android.content.Context
import kotlin.math.roundToInt

object SizeUtil {
    @JvmStatic
    fun sizeFromDp(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
