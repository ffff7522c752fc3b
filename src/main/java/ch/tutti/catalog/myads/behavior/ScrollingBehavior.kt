/*
 * Positions the scrolling content under an AppBarLayout and drives header effects from the app
 * bar's position. On every dependency change it reads the header's bottom edge, fades four profile
 * views as the header collapses, and fades the toolbar title and icon in once the bottom reaches
 * the collapsed size. The header views are looked up on the first callback and kept in fields.
 * Both handlers read those fields, so they must only run after that lookup.
 */
package ch.tutti.catalog.myads.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

import ch.tutti.R

class ScrollingBehavior(
    private val context: Context,
    attrs: AttributeSet
) : AppBarLayout.ScrollingViewBehavior(context, attrs) {

    /**
     * Resources are read lazily on first use, once the behavior is already attached to a context.
     */
    private val collapsedHeaderSize: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.seven_grid_unit)
    }
    private val animationDuration: Long by lazy {
        context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    }

    private lateinit var toolbarIcon: ImageView
    private lateinit var toolbarTitle: TextView
    private var toolbarTitleAnimation: ViewPropertyAnimator? = null
    private var toolbarIconAnimation: ViewPropertyAnimator? = null

    private val fadingViews = mutableListOf<View>()

    /**
     * Stays -1 until the first callback copies in the dependency's height.
     */
    private var headerHeight = -1
    private var areViewsInitialised = false

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // The header's child views are only reachable through the dependency, so they are looked
        // up here on the first call. The lateinit fields are not read before this block has run.
        if (!areViewsInitialised) {
            fadingViews.add(dependency.findViewById(R.id.profileTabs))
            fadingViews.add(dependency.findViewById(R.id.profileLocation))
            fadingViews.add(dependency.findViewById(R.id.profileTabsSeparator))
            fadingViews.add(dependency.findViewById(R.id.profileBadge))
            toolbarTitle = dependency.findViewById(R.id.toolbarTitle)
            toolbarIcon = dependency.findViewById(R.id.toolbarIcon)
            areViewsInitialised = true
        }
        // headerHeight is refreshed on each pass, so the fade range follows any change in the
        // header's height.
        if (headerHeight != dependency.height) {
            headerHeight = dependency.height
        }
        val dependencyBottom = dependency.bottom
        handleFadingViews(dependencyBottom)
        handleToolbarTitle(dependencyBottom)
        // The superclass keeps offsetting the child below the app bar. Its return value is passed
        // on unchanged.
        return super.onDependentViewChanged(parent, child, dependency)
    }

    // IN  75% -> 25% of the header height
    // OUT 1f -> 0f, shifted down by 0.3f
    private fun handleFadingViews(dependencyBottom: Int) {
        // With headerHeight 400 the range is 300 to 100. A bottom of 300 gives 1 - 0.3 = 0.7, and
        // 200 gives 0.5 - 0.3 = 0.2. A bottom of 400 gives 1.2, because the result is not clamped
        // here.
        val linearTransform = linearTransform(
            value = dependencyBottom.toFloat(),
            startOriginal = headerHeight * 0.75f,
            endOriginal = headerHeight * 0.25f,
            startTarget = 1f,
            endTarget = 0f,
            shift = 0.3f
        )
        fadingViews.forEach { it.alpha = linearTransform }
    }

    // Fades the toolbar title and icon in once the header is collapsed, hides them otherwise
    private fun handleToolbarTitle(dependencyBottom: Int) {
        // The alpha == 0f test starts the fade-in only once. While it runs the alpha is above
        // zero, so later scroll callbacks do not restart it.
        if (dependencyBottom <= collapsedHeaderSize && toolbarTitle.alpha == 0f) {
            toolbarTitleAnimation = toolbarTitle.animate().alpha(1f).setDuration(animationDuration).apply {
                start()
            }
            toolbarIconAnimation = toolbarIcon.animate().alpha(1f).setDuration(animationDuration).apply {
                start()
            }
        } else if (dependencyBottom > collapsedHeaderSize) {
            // Any fade-in still running is cancelled first, so it cannot raise the alpha again
            // after it is zeroed.
            toolbarTitleAnimation?.cancel()
            toolbarIconAnimation?.cancel()
            toolbarTitle.alpha = 0f
            toolbarIcon.alpha = 0f
        }
    }

    private fun linearTransform(
        value: Float,
        startOriginal: Float,
        endOriginal: Float,
        startTarget: Float,
        endTarget: Float,
        shift: Float
    ) =
        ((value - startOriginal) / (endOriginal - startOriginal)) * (endTarget - startTarget) + startTarget - shift
}
