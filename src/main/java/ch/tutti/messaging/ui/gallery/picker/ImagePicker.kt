package ch.tutti.messaging.ui.gallery.picker

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

@ColorInt
private fun Context.getColorFromAttr(
    @AttrRes attr: Int,
    value: TypedValue = TypedValue(),
    resolveRefs: Boolean = true,
): Int {
    // With resolveRefs true, a reference to a color resource is followed, so data holds the final
    // color.
    theme.resolveAttribute(attr, value, resolveRefs)
    return value.data
}
