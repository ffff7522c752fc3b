/*
 * Draws the publish button as a lazy list item, since it is an extension on LazyItemScope. Its
 * enabled and loading flags come from the shared screen state, and a click sends the
 * create-listing event to the supplied callback.
 */
package ch.tutti.ad_insertion

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.FilledButton

internal class CreateListingButton(
    private val screenState: AdInsertionScreenState,
    private val onViewEvent: (AdInsertionEvent) -> Unit,
) {
    @Composable
    fun LazyItemScope.CreateButton() {
        // Both flags are read straight from screenState, so the button keeps no state of its own.
        FilledButton(
            modifier = Modifier
                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                .testTag("ad_insertion_save_button"),
            text = stringResource(id = R.string.action_publish_listing),
            onClick = { onViewEvent(AdInsertionEvent.CreateListingClicked) },
            enabled = screenState.isSubmitEnabled,
            loading = screenState.isLoading
        )
    }
}
