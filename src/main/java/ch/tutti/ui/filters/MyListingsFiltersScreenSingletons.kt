/*
 * Holds a preview composable that shows the filters screen with default state and an empty
 * callback.
 */
package ch.tutti.ui.filters

import androidx.compose.runtime.Composable

object MyListingsFiltersScreenSingletons {
    val myListingsFilterScreenDefaultPreview: @Composable () -> Unit = {
        MyListingsFilterScreen(MyListingsFiltersScreenState(), { })
    }
}
