package ch.tutti.ui.util

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.TouchDelegate
import android.widget.FrameLayout

/**
 * Container that hands touches anywhere on itself to its first child, widening the child's touch
 * area to the container's bounds.
 */
class TouchSizeIncreaser @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val child = getChildAt(0) ?: return
        touchDelegate = TouchDelegate(Rect(0, 0, width, height), child)
    }
}
