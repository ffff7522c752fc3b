/*
 * Hides a view by sliding it down by its own height after a nested vertical scroll moves more than
 * 200 pixels one way. It slides the view back after 200 pixels the other way, or whenever the
 * scrolling target can't scroll further down. Scroll distance builds up in preScrolledPixels
 * across pre-scroll callbacks, and each scroll stop and each hide or show decision sets it back to
 * zero. A single ValueAnimator is created on first use and reused, animating translationY from
 * wherever the view currently is.
 */
package ch.tutti.catalog.details.behaviours

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

class SendMessageButtonBehaviour<V : View>(
    context: Context,
    attrs: AttributeSet
) : CoordinatorLayout.Behavior<V>(context, attrs) {
    /**
     * Read once, on first use, from the platform short animation time in milliseconds.
     */
    private val animationDuration by lazy { context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong() }

    private var preScrolledPixels = 0
    private var animator: ValueAnimator? = null
    /**
     * Holds the state last requested, not whether the animation has finished, so repeated requests
     * for the same state return early.
     */
    private var isVisible: Boolean = true

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only a purely vertical axis value passes, so combined-axis scrolls get no pre-scroll or
        // stop callbacks here.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        // Positive dy means scrolling toward the end of the content, so the sum grows toward
        // hiding; e.g. three events of 80 give 240 and hide the view.
        preScrolledPixels += dy

        // At the bottom of the content the view is shown whatever distance has built up, so it
        // can't stay hidden at the end.
        if (target.canScrollVertically(1)) {
            if (preScrolledPixels > 200) {
                animateChildVisibility(child, false)
            } else if (preScrolledPixels < -200) {
                animateChildVisibility(child, true)
            }
        } else {
            animateChildVisibility(child, true)
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)

        preScrolledPixels = 0
    }

    private fun animateChildVisibility(child: View, isVisible: Boolean) {
        // Reset even when the state is unchanged, so every toggle needs a fresh run of more than
        // 200 pixels.
        preScrolledPixels = 0

        if (this.isVisible == isVisible) return

        when (animator) {
            null -> {
                animator = ValueAnimator().apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = animationDuration

                    addUpdateListener { child.translationY = it.animatedValue as Float }
                }
            }
            else -> animator?.cancel()
        }

        // Hidden means shifted down by the full height; e.g. a 56-pixel-high view ends at 56, and
        // shown returns it to 0.
        val translationY = if (isVisible) 0f else child.height.toFloat()
        animator?.setFloatValues(child.translationY, translationY)
        animator?.start()

        this.isVisible = isVisible
    }
}
