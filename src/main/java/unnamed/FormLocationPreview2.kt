/*
 * Renders FormLocation not loading, with exactly one locality in options, whose postal code is an
 * empty string, and no value selected.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ch.tutti.common.ui.models.LocalityUiModel

@PreviewLightDark
@Composable
fun FormLocationPreview2() {
    // Every callback is a no-op, so nothing picked or typed reaches a handler.
    FormLocation(
        isLoading = false,
        label = "Location",
        options =
            listOf(
                LocalityUiModel(
                    id = "1",
                    name = "Zurich",
                    postalCode = "",
                ),
            ),
        value = null,
        onValueChange = {},
        onQueryChange = {},
        onCurrentLocationClick = {},
    )
}
