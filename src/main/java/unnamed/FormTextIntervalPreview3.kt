/*
 * Renders FormTextInterval with empty bounds and isRequired true as the only change from
 * FormTextIntervalPreview1; error and isLoading stay false, so only the required flag differs.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

// Minimum & Maximum Input - No Value, Required Field - True State
@PreviewLightDark
@Composable
fun FormTextIntervalPreview3() {
    FormTextInterval(
        isRequired = true,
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
