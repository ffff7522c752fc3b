/*
 * Renders FormTextInterval for "Rooms" with both bounds empty, not required, no error and not
 * loading; both change callbacks are no-ops, so the fields stay empty.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

// Minimum & Maximum Input - No Value, False State
@PreviewLightDark
@Composable
fun FormTextIntervalPreview1() {
    FormTextInterval(
        isRequired = false,
        fieldLabel = "Rooms",
        minimumValue = "",
        maximumValue = "",
        minimumValueLabel = "Min",
        maximumValueLabel = "Max",
        error = false,
        isLoading = false,
        onMinimumValueChange = {},
        onMaximumValueChange = {},
    )
}
