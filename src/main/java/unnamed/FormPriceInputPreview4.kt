/*
 * Like FormPriceInputPreview3 but with error true and isRequired false; isFetchingCurrentLocation
 * stays true, so the error and fetching flags are combined with empty bounds.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

// Minimum & Maximum Input - No Value, Error - True State
@PreviewLightDark
@Composable
fun FormPriceInputPreview4() {
    FormPriceInput(
        isRequired = false,
        isFetchingCurrentLocation = true,
        error = true,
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
