/*
 * Renders FormTextInterval with minimum 20 and maximum 50 passed as strings, otherwise the same as
 * FormTextIntervalPreview1; the no-op callbacks keep both values fixed.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

// Minimum & Maximum Input - With Value, False State
@PreviewLightDark
@Composable
fun FormTextIntervalPreview2() {
    FormTextInterval(
        isRequired = false,
        fieldLabel = "Rooms",
        minimumValue = "20",
        maximumValue = "50",
        minimumValueLabel = "Min",
        maximumValueLabel = "Max",
        error = false,
        isLoading = false,
        onMinimumValueChange = {},
        onMaximumValueChange = {},
    )
}
