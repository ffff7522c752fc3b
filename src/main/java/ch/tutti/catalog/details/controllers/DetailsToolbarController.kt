/*
 * Switches a toolbar between two looks as its AppBarLayout collapses and expands. Near full
 * collapse the toolbar gets a transparent background with the plain icons; otherwise it gets a
 * gradient with white icons. Each offset callback maps the offset to a state and restyles only
 * when that state differs from the last one, so repeated callbacks within one state do nothing.
 */
package ch.tutti.catalog.details.controllers

import android.content.Context

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.AppBarLayout

import kotlin.math.abs

class DetailsToolbarController(
    private val toolbar: Toolbar,
    private val appbarLayout: AppBarLayout
) : AppBarLayout.OnOffsetChangedListener {

    private val context: Context by lazy { toolbar.context }
    private val threshold by lazy { context.resources.getDimensionPixelSize(ch.tutti.R.dimen.one_grid_unit) }
    private val collapsedBackground by lazy { ContextCompat.getColor(context, android.R.color.transparent) }

    /**
     * getState never returns IDLE, so the first callback always applies one of the two looks.
     */
    private var previousState = AppBarState.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is 0 when fully expanded and grows negative while collapsing, so abs
        // gives the distance collapsed.
        val offset = abs(verticalOffset)
        val state = getState(offset)

        if (previousState != state) {
            when (state) {
                AppBarState.COLLAPSED -> setCollapsedAppearance()
                AppBarState.EXPANDED -> setExpandedAppearance()
                else -> {
                    // no-op
                }
            }
        }

        previousState = state
    }

    private fun getState(offset: Int): AppBarState {
        // Collapsed starts one grid unit before the end; e.g. with a 300-pixel range and an
        // 8-pixel unit, offsets 292 to 300 count as COLLAPSED.
        return if (offset >= (appbarLayout.totalScrollRange - threshold)) AppBarState.COLLAPSED else AppBarState.EXPANDED
    }

    private fun setCollapsedAppearance() {
        toolbar.setBackgroundColor(collapsedBackground)
        toolbar.setNavigationIcon(ch.tutti.R.drawable.ic_arrow_back_24dp)
        // findItem returns null if the share item isn't in the menu, so the menu must be inflated
        // before the first state change.
        toolbar.menu.findItem(ch.tutti.R.id.share).setIcon(ch.tutti.R.drawable.ic_share_24dp)
    }

    private fun setExpandedAppearance() {
        toolbar.setBackgroundResource(ch.tutti.R.drawable.details_toolbar_top_gradient)
        toolbar.setNavigationIcon(ch.tutti.R.drawable.ic_arrow_back_white_24dp)
        toolbar.menu.findItem(ch.tutti.R.id.share).setIcon(ch.tutti.R.drawable.ic_share_white_24dp)
    }
}
