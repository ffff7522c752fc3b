/*
 * Error true with empty bounds, not required, and isFetchingCurrentLocation false, so the error
 * flag is set apart from the fetching flag combined in FormPriceInputPreview4.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

@PreviewLightDark
@Composable
fun FormPriceInputPreview5() {
    FormPriceInput(
        isRequired = false,
        isFetchingCurrentLocation = false,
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
