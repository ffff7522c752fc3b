package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

// Minimum & Maximum Input - No Value, False State
@PreviewLightDark
@Composable
fun FormPriceInputPreview1() {
    // Both bounds empty, no error, not loading: the blank starting state of the interval.
    FormPriceInput(
        isRequired = false,
        isFetchingCurrentLocation = false,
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
