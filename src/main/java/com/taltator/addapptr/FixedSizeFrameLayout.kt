package com.taltator.addapptr

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taltator.addapptr.internal.module.Utils

/**
 * Automatically sets external dimensions of itself for a given `width` and `height` and ensures that any interior
 * `View` also fits those dimensions, masking any changes to its size that may be caused by the interior `View`.
 */
@SuppressLint("ViewConstructor")
open class FixedSizeFrameLayout(context: Context, width: Int, height: Int, dimensionsInPixels: Boolean) :
    FrameLayout(context) {
    protected val myWidth: Int
    protected val myHeight: Int

    init {
        if (dimensionsInPixels) {
            myWidth = width
            myHeight = height
        } else {
            // Zero skips the dp conversion and stays 0, which turns off fixed sizing in onMeasure.
            myWidth = if (width != 0) Utils.convertDpToPixel(context, width) else 0
            myHeight = if (height != 0) Utils.convertDpToPixel(context, height) else 0
        }
        layoutParams = ViewGroup.LayoutParams(myWidth, myHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fixed sizing applies only when both dimensions are positive; otherwise the parent's
        // specs pass through unchanged.
        if (myWidth > 0 && myHeight > 0) {
            val adjustedWidthSpec = adjustDimensionSpec(widthMeasureSpec, myWidth)
            val adjustedHeightSpec = adjustDimensionSpec(heightMeasureSpec, myHeight)
            super.onMeasure(adjustedWidthSpec, adjustedHeightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun adjustDimensionSpec(dimensionSpec: Int, preferredSize: Int): Int {
        var size = MeasureSpec.getSize(dimensionSpec)
        var mode = MeasureSpec.getMode(dimensionSpec)
        when (mode) {
            MeasureSpec.AT_MOST -> {
                // Clamp to the smaller of the parent limit and the preferred size, keeping
                // AT_MOST; e.g. limit 300, preferred 320 gives 300.
                size = if (size < preferredSize) size else preferredSize
            }
            // An exact size from the parent wins, even if it differs from the preferred size.
            MeasureSpec.EXACTLY -> {
            }
            else -> {
                // Unconstrained: force the preferred size exactly
                size = preferredSize
                mode = MeasureSpec.EXACTLY
            }
        }
        return MeasureSpec.makeMeasureSpec(size, mode)
    }
}
