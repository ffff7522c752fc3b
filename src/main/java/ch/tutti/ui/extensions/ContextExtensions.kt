/*
 * Context helpers for detecting hidden system bars, switching the locale and resolving colors.
 */
package ch.tutti.ui.extensions

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.util.Locale

// Compares the real display size with the usable size to detect hidden system bars; result is cached
fun Context.hasImmersive(): Boolean {
    return try {
        // The cache lives at file level, so the first successful check answers for every Context
        // for the rest of the process.
        if (!cached) {
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay

            val realDisplayMetrics = DisplayMetrics()
            display.getRealMetrics(realDisplayMetrics)

            val realHeight = realDisplayMetrics.heightPixels
            val realWidth = realDisplayMetrics.widthPixels

            val displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)

            val displayHeight = displayMetrics.heightPixels
            val displayWidth = displayMetrics.widthPixels

            // A size counts as immersive if the real display is larger than the usable area in
            // either dimension, e.g. 1080x2400 real against 1080x2280 usable gives true.
            hasImmersive = realWidth > displayWidth || realHeight > displayHeight
            cached = true
        }
        hasImmersive
    } catch (ex: Throwable) {
        // On any failure the answer is true and the cache stays unset, so the next call measures
        // again.
        cached = false
        true
    }
}

@Suppress("DEPRECATION")
fun Context.updateLocale(locale: Locale): Context {
    val configuration = resources.configuration
    configuration.setLocale(locale)
    // Only the returned Context is guaranteed to resolve resources in the new locale, so callers
    // must use it.
    return this.createConfigurationContext(configuration)
}

fun Context.color(@ColorRes colorResId:Int) = ContextCompat.getColor(this,colorResId)

private var cached = false
private var hasImmersive = false
