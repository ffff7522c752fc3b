/*
 * Holds four stored composables used by the saved-searches screen: a grey back-arrow icon, a
 * swipe-refresh indicator, and error and loading content.
 */
package ch.tutti.saved_searches.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric
import ch.tutti.common.ui.compose.widgets.LoadingScreen

object `ComposableSingletons$SavedSearchesScreenKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.ArrowBack,
            contentDescription = "Back",
            tint = AtomColors.Shades.greyscale30
        )
    }

    /**
     * Both arguments are supplied by the caller at each call and are passed straight to
     * SwipeRefreshIndicator, so the indicator follows the live pull state and the caller's trigger
     * distance.
     */
    internal val `lambda-2`: @Composable (SwipeRefreshState, Dp) -> Unit = { state, trigger ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = trigger
        )
    }

    /**
     * Declared as AnimatedVisibilityScope extensions, so this lambda and the loading one can only
     * be invoked inside an AnimatedVisibility content block.
     */
    internal val `lambda-3`: @Composable AnimatedVisibilityScope.() -> Unit = {
        ErrorScreenGeneric()
    }

    internal val `lambda-4`: @Composable AnimatedVisibilityScope.() -> Unit = {
        LoadingScreen()
    }
}
