/*
 * Drives the subscription header's look as the app bar scrolls away. On each change of the
 * dependency view, its bottom edge sets the alpha of the logo, title and description along a
 * straight line, and once that edge reaches the collapsed size the toolbar views fade in. The
 * views are looked up once, on the first callback, before either handler runs.
 */
package ch.tutti.subscriptions.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator

import androidx.coordinatorlayout.widget.CoordinatorLayout

import ch.tutti.R

import com.google.android.material.appbar.AppBarLayout

/**
 * Fading runs between 75% and 25% of the header height, measured against the header's bottom edge.
 */
private const val LINEAR_FADE_CONTENT_FRACTION = 0.25f
private const val FADE_FACTOR = 0.75f

class SubscriptionScrollingBehavior(
    private val context: Context,
    attrs: AttributeSet
) : AppBarLayout.ScrollingViewBehavior(context, attrs) {

    /**
     * Set after the first lookup so findViewById runs only once; toolbarViews is assigned only
     * there, so the handlers must not run before it.
     */
    private var areViewsInitialised = false
    private lateinit var toolbarViews: View
    private var toolbarViewsAnimation: ViewPropertyAnimator? = null
    private val collapsedHeaderSize =
        context.resources.getDimensionPixelSize(R.dimen.seven_grid_unit)
    private val fadingViews = mutableListOf<View>()
    private var headerHeight = -1

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (!areViewsInitialised) {
            fadingViews.add(dependency.findViewById(R.id.subscriptionLogo))
            fadingViews.add(dependency.findViewById(R.id.subscriptionBannerTitle))
            fadingViews.add(dependency.findViewById(R.id.subscriptionBannerDescription))
            toolbarViews = dependency.findViewById(R.id.toolbarViews)
            areViewsInitialised = true
        }
        if (headerHeight != dependency.height) {
            headerHeight = dependency.height
        }
        // The bottom edge shrinks as the header scrolls up, so it serves as the visible header
        // height.
        val height = dependency.bottom
        handleFadingViews(height)
        handleToolbarViews(height)
        // The superclass call still positions the scrolling child under the header.
        return super.onDependentViewChanged(parent, child, dependency)
    }

    private fun handleToolbarViews(height: Int) {
        // Starts the fade-in only while alpha is still 0, so repeated callbacks in the collapsed
        // state don't restart it. A header above the collapsed size cancels the animation and hides
        // the views at once.
        if (height <= collapsedHeaderSize && toolbarViews.alpha == 0f) {
            val animationDuration =
                context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            toolbarViewsAnimation = toolbarViews.animate()
                .alpha(1f)
                .setDuration(animationDuration)
            toolbarViewsAnimation?.start()
        } else if (height > collapsedHeaderSize) {
            toolbarViewsAnimation?.cancel()
            toolbarViews.alpha = 0f
        }
    }

    private fun handleFadingViews(height: Int) {
        // With a 400 px header the line runs from 300 to 100: a bottom of 300 gives 1 - 0.3 = 0.7,
        // a bottom of 200 gives 0.2, and a bottom of 400 gives 1.2, since the result is not
        // clamped.
        val newAlpha = linearTransform(
            height.toFloat(),
            headerHeight * FADE_FACTOR,
            headerHeight * LINEAR_FADE_CONTENT_FRACTION,
            1f,
            0f,
            0.3f
        )
        fadingViews.forEach { view ->
            view.alpha = newAlpha
        }
    }

    private fun linearTransform(
        x: Float,
        fromMin: Float,
        fromMax: Float,
        toMin: Float,
        toMax: Float,
        offset: Float
    ): Float {
        val resultRatio: Float = (x - fromMin) / (fromMax - fromMin)
        val normalizedRatio: Float = resultRatio * (toMax - toMin) + toMin

        return normalizedRatio - offset
    }
}
