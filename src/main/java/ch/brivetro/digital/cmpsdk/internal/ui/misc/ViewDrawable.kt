/*
 * Wraps a View so it can be used wherever a Drawable is expected. Setting the bounds measures the
 * view with exact specs and lays it out at those bounds, and draw then renders it. Alpha and color
 * filters are ignored.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.misc

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View

class ViewDrawable(private val view: View) : Drawable() {

    override fun draw(canvas: Canvas) = view.draw(canvas)

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.UNKNOWN

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // Bounds (10, 20, 110, 70) give an exact measure of 100 by 50.
        val specWidth = View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY)
        val specHeight = View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY)
        view.measure(specWidth, specHeight)
        view.layout(left, top, right, bottom)
    }
}
