/*
 * Adapts MyListingsContent to a parameterless composable function, fixing the padding, list state,
 * screen state and event callback when it is constructed.
 */
package ch.tutti.my_listings.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class MyListingsPaddedContent(
    private val padding: PaddingValues,
    private val listState: LazyListState,
    private val screenState: MyListingsScreenState,
    private val onViewEvent: (MyListingsEvent) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The padding is applied as a modifier, so the content is inset by the given values.
        MyListingsContent(
            modifier = Modifier.padding(padding),
            listState = listState,
            screenState = screenState,
            onViewEvent = onViewEvent,
        )
    }
}
