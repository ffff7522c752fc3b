/*
 * Same three localities as FormLocationPreview4 with isLoading true, pairing the loading flag with
 * a longer list than FormLocationPreview3's single entry.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ch.tutti.common.ui.models.LocalityUiModel

@PreviewLightDark
@Composable
fun FormLocationPreview5() {
    // value is null and every callback is a no-op, so no selection, query or current-location
    // event reaches a handler.
    FormLocation(
        isLoading = true,
        label = "Location",
        options =
            listOf(
                LocalityUiModel(
                    id = "1",
                    name = "Zurich",
                    postalCode = "",
                ),
                LocalityUiModel(
                    id = "2",
                    name = "Bern",
                    postalCode = "",
                ),
                LocalityUiModel(
                    id = "3",
                    name = "Geneva",
                    postalCode = "",
                ),
            ),
        value = null,
        onValueChange = {},
        onQueryChange = {},
        onCurrentLocationClick = {},
    )
}
