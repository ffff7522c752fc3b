/*
 * Same single-locality options as FormLocationPreview2, but with isLoading true, so the loading
 * flag is set while an option list is already filled.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import ch.tutti.common.ui.models.LocalityUiModel

@PreviewLightDark
@Composable
fun FormLocationPreview3() {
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
            ),
        value = null,
        onValueChange = {},
        onQueryChange = {},
        onCurrentLocationClick = {},
    )
}
