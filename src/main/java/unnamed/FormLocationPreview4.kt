/*
 * Renders FormLocation not loading, with three localities whose ids run from 1 to 3, each with an
 * empty postal code.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ch.tutti.common.ui.models.LocalityUiModel

@PreviewLightDark
@Composable
fun FormLocationPreview4() {
    // value stays null while options are filled; the two are passed independently here, so no
    // option is preselected.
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
