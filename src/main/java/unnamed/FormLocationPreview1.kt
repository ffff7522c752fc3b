/*
 * Renders FormLocation not loading, with no options and no value; all three callbacks do nothing.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormLocationPreview1() {
    FormLocation(
        isLoading = false,
        label = "Location",
        options = emptyList(),
        value = null,
        onValueChange = {},
        onQueryChange = {},
        onCurrentLocationClick = {},
    )
}
