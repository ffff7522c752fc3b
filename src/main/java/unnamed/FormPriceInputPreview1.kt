package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark

// Minimum & Maximum Input - No Value, False State
@PreviewLightDark
@Composable
fun FormPriceInputPreview1() {
    // Both bounds empty, no error, not read-only: the blank starting state of the interval.
    FormPriceInput(
        isReadOnly = false,
        isFreeOnlyDisabled = false,
        hasMinError = false,
        hasMaxError = false,
        minValue = "",
        maxValue = "",
        minPlaceholder = "Min",
        maxPlaceholder = "Max",
        label = "Price",
        onPriceChangedMin = {},
        onPriceChangedMax = {},
        onFreeOnlyChange = {},
        isFreeOnlyChecked = false,
    )
}
