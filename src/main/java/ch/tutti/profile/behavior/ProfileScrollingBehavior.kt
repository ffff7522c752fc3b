/*
 * Couples a profile header (the dependency) with the scrolling content below it. On every header
 * change it looks up the header's child views on the first call, updates the stored header height,
 * and reads the header's bottom edge. That bottom value drives two things: the alpha of the logo,
 * tabs and location, and a toolbar title that fades in once the header collapses. The view lookup
 * must run before both handlers, because they read lateinit fields.
 */
package ch.tutti.profile.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import ch.tutti.R

import com.google.android.material.appbar.AppBarLayout

/**
 * Scrolling behaviour for the content view.
 */
class ProfileScrollingBehavior(
    private val context: Context,
    attrs: AttributeSet
) : AppBarLayout.ScrollingViewBehavior(context, attrs) {

    /**
     * The header counts as collapsed once its bottom edge is at or below this many pixels.
     */
    private val collapsedHeaderSize =
        context.resources.getDimensionPixelSize(R.dimen.seven_grid_unit)

    /**
     * The views live inside the header and are only reachable from a dependency callback, so they
     * are looked up once there.
     */
    private var areViewsInitialised = false
    private val fadingViews = mutableListOf<View>()

    private lateinit var sellerName: TextView

    /**
     * Stays at -1 until the first callback, which replaces it with the real height.
     */
    private var headerHeight = -1

    private lateinit var toolbarTitle: TextView
    /**
     * Kept so that expanding the header again can cancel a fade-in that is still running.
     */
    private var toolbarTitleAnimation: ViewPropertyAnimator? = null


    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        if (!areViewsInitialised) {
            fadingViews.add(dependency.findViewById(R.id.sellerLogo))
            fadingViews.add(dependency.findViewById(R.id.profileTabs))
            fadingViews.add(dependency.findViewById(R.id.profileLocation))

            toolbarTitle = dependency.findViewById(R.id.toolbarTitle)
            sellerName = dependency.findViewById(R.id.profileName)

            areViewsInitialised = true
        }

        // The fade thresholds scale with this height, so a resized header shifts where fading
        // starts.
        if (headerHeight != dependency.height) {
            headerHeight = dependency.height
        }

        val bottom = dependency.bottom

        handleFadingViews(bottom)
        handleToolbarTitle(bottom)

        // The base behaviour positions the content relative to the header and reports whether the
        // child changed.
        return super.onDependentViewChanged(parent, child, dependency)
    }

    private fun handleToolbarTitle(bottom: Int) {
        // The alpha == 0f check starts the fade-in only once per collapse, because alpha rises
        // above zero as soon as the animation runs.
        if (bottom <= collapsedHeaderSize && toolbarTitle.alpha == 0f) {
            val duration = context.resources.getInteger(android.R.integer.config_mediumAnimTime)
            val animation = toolbarTitle.animate()
                .alpha(1f)
                .setDuration(duration.toLong())
            toolbarTitleAnimation = animation
            animation.start()
            setTitleContent()
        } else if (bottom > collapsedHeaderSize) {
            // An expanded header cancels the animation and hides the title; a collapsed header
            // whose title is already fading in or visible keeps it.
            toolbarTitleAnimation?.cancel()
            toolbarTitle.alpha = 0f
        }
    }

    private fun setTitleContent() {
        // Only set the title if it is still empty.
        if (toolbarTitle.text.isEmpty()) {
            toolbarTitle.text = sellerName.text
            val drawables = sellerName.compoundDrawables

            // compoundDrawables returns left, top, right and bottom in that order, so the title
            // shows the same icons as the seller name.
            if (drawables.size == 4) {
                toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                    drawables[0],
                    drawables[1],
                    drawables[2],
                    drawables[3]
                )
            }
        }
    }

    private fun handleFadingViews(bottom: Int) {
        // With a header height of 400, fadeStart is 300 and fadeRange is 100. linearTransform then
        // gives alpha 0.7 at bottom 300 and 0.2 at bottom 200.
        val fadeStart = headerHeight * 0.75f
        val fadeRange = headerHeight * 0.25f

        val alpha = linearTransform(
            bottom.toFloat(),
            fadeStart,
            fadeRange,
            1f,
            0f,
            0.3f
        )

        fadingViews.forEach { it.alpha = alpha }
    }

    /**
     * Maps [input] linearly from the input range onto the output range, shifted by [transitionStart].
     */
    private fun linearTransform(
        input: Float,
        clampedInputStart: Float,
        processedInputPixels: Float,
        outputStart: Float,
        outputEnd: Float,
        transitionStart: Float
    ): Float {
        return ((input - clampedInputStart) / (processedInputPixels - clampedInputStart)) *
                (outputEnd - outputStart) + outputStart - transitionStart
    }
}
