/*
 * Renders FormPriceInput with empty bounds and isRequired true; isFetchingCurrentLocation is also
 * true while isLoading stays false, so the two flags are set apart here.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

// Minimum & Maximum Input - No Value, Required Field - True State
@PreviewLightDark
@Composable
fun FormPriceInputPreview3() {
    FormPriceInput(
        isRequired = true,
        isFetchingCurrentLocation = true,
        error = false,
        minimumValue = "",
        maximumValue = "",
        minimumValueLabel = "Min",
        maximumValueLabel = "Max",
        fieldLabel = "Price",
        onMinimumValueChange = {},
        onMaximumValueChange = {},
        onCurrentLocationClick = {},
        isLoading = false,
        currencySymbol = false,
    )
}
