/*
 * Renders FormPriceInput with both bounds filled, 20 and 50 as strings, not required, no error and
 * not loading; every callback is a no-op, so these values stay fixed.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

// Minimum & Maximum Input - With Value, False State
@PreviewLightDark
@Composable
fun FormPriceInputPreview2() {
    FormPriceInput(
        isRequired = false,
        isFetchingCurrentLocation = false,
        error = false,
        minimumValue = "20",
        maximumValue = "50",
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
