/*
 * Stores composable content blocks as top-level lambda values, each of which only forwards to one
 * MyListingsScreenLambda function with no logic of its own. Being top-level vals, every reference
 * to one of them yields the same instance. The receiver type of each value decides which content
 * slot it can be passed to.
 */
package ch.tutti.my_listings.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.google.accompanist.swiperefresh.SwipeRefreshState

internal val lambda1: @Composable () -> Unit = {
	MyListingsScreenLambda1()
}

internal val lambda2: @Composable () -> Unit = {
	MyListingsScreenLambda6()
}

internal val lambda3: @Composable () -> Unit = {
	MyListingsScreenLambda7()
}

/**
 * The AnimatedVisibilityScope receiver lets this block fill an animated-visibility content slot;
 * the receiver itself is not used.
 */
internal val lambda4: @Composable AnimatedVisibilityScope.() -> Unit = {
	MyListingsScreenLambda8()
}

internal val lambda5: @Composable AnimatedVisibilityScope.() -> Unit = {
	MyListingsScreenLambda9()
}

/**
 * Forwards the caller's swipe state under the parameter name it, together with the indicator
 * height.
 */
internal val lambda6: @Composable (state: SwipeRefreshState, indicatorHeight: Dp) -> Unit = { state, indicatorHeight ->
	MyListingsScreenLambda10(it = state, indicatorHeight = indicatorHeight)
}

internal val lambda7: @Composable AnimatedVisibilityScope.() -> Unit = {
	MyListingsScreenLambda11()
}

internal val lambda8: @Composable LazyItemScope.() -> Unit = {
	MyListingsScreenLambda12()
}

internal val lambda9: @Composable LazyItemScope.() -> Unit = {
	MyListingsScreenLambda13()
}

/**
 * The value numbers do not match their targets: lambda10 to lambda13 call functions 2 to 5, and
 * lambda2 to lambda9 call 6 to 13.
 */
internal val lambda10: @Composable () -> Unit = {
	MyListingsScreenLambda2()
}

internal val lambda11: @Composable () -> Unit = {
	MyListingsScreenLambda3()
}

internal val lambda12: @Composable () -> Unit = {
	MyListingsScreenLambda4()
}

internal val lambda13: @Composable () -> Unit = {
	MyListingsScreenLambda5()
}
