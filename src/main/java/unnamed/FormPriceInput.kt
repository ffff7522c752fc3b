/*
 * Renders a price-range filter input: a label, two equally wide numeric fields for a minimum and
 * maximum price, and a row with a free-items-only switch. It keeps no state of its own. Each field
 * shows the string passed in and reports every edit through its callback, so the caller must store
 * the new text and recompose before typing becomes visible. Read-only mode, error flags and the
 * switch state all come from the caller and only change how the controls look and whether they
 * accept input.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType

import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.SimpleSwitch
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputField
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputTrailingAction

/**
 * Prices stay raw strings and are never parsed or checked here, so the caller decides when
 * hasMinError or hasMaxError is true. isReadOnly disables both text fields, while the switch
 * follows only isFreeOnlyDisabled and hasMinError.
 */
@Composable
fun FormPriceInput(
    isReadOnly: Boolean,
    isFreeOnlyDisabled: Boolean,
    isFreeOnlyChecked: Boolean,
    minValue: String,
    maxValue: String,
    minPlaceholder: String?,
    maxPlaceholder: String?,
    label: String,
    onPriceChangedMin: (String) -> Unit,
    onPriceChangedMax: (String) -> Unit,
    onFreeOnlyChange: (Boolean) -> Unit,
    hasMinError: Boolean,
    hasMaxError: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FormLabel(title = label)
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both columns use weight(1f), so after the fixed spacer the row's remaining width is
            // split evenly between the two fields. The test tag lets UI tests locate the minimum
            // column.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .testTag("form_price_input_min_value"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.from_label),
                    style = ProductTheme.typography.body2,
                )
                Spacer(modifier = Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))
                // When minPlaceholder is null, the label falls back to the localized min string.
                // An empty but non-null placeholder is shown as it is. The number keyboard limits
                // which keys are offered, but the value still reaches onPriceChangedMin as text.
                TextInputField(
                    value = minValue,
                    prefix = stringResource(id = R.string.swiss_frank),
                    onValueChanged = { newValue ->
                        onPriceChangedMin(newValue)
                    },
                    label = minPlaceholder ?: stringResource(id = R.string.min),
                    isError = hasMinError,
                    enabled = !isReadOnly,
                    textInputTrailingAction = TextInputTrailingAction.CLEAR,
                    keyboardType = KeyboardType.Number
                )
            }
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            Column(
                modifier = Modifier
                    .weight(1f)
                    .testTag("form_price_input_max_value"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.to),
                    style = ProductTheme.typography.body2,
                )
                Spacer(modifier = Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))
                // This field mirrors the minimum field, but it uses maxPlaceholder, hasMaxError
                // and onPriceChangedMax.
                TextInputField(
                    value = maxValue,
                    prefix = stringResource(id = R.string.swiss_frank),
                    onValueChanged = { newValue ->
                        onPriceChangedMax(newValue)
                    },
                    label = maxPlaceholder ?: stringResource(id = R.string.max),
                    isError = hasMaxError,
                    enabled = !isReadOnly,
                    textInputTrailingAction = TextInputTrailingAction.CLEAR,
                    keyboardType = KeyboardType.Number
                )
            }
        }
        // SpaceBetween pins the caption to the start and the switch to the end of the full-width
        // row.
        Row(
            modifier = Modifier
                .padding(top = ProductTheme.dimensions.TWO_GRID_UNIT)
                .fillMaxWidth()
                .testTag("form_price_input_free_items_only"),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.free_items_only),
                style = ProductTheme.typography.body2.copy(
                    color = when {
                        // The when order makes the disabled colour win over the checked colour.
                        // Font weight depends only on the checked flag. For example, with disabled
                        // = true and checked = true the caption is drawn in greyscale85 but still
                        // in bold W700.
                        isFreeOnlyDisabled -> AtomColors.Shades.greyscale85
                        isFreeOnlyChecked -> AtomColors.Shades.base50
                        else -> ProductTheme.typography.body2.color
                    },
                    fontWeight = if (isFreeOnlyChecked) FontWeight.W700 else FontWeight.Normal
                )
            )
            // The switch is locked while disabled or while the minimum price has an error.
            SimpleSwitch(
                checked = isFreeOnlyChecked,
                enabled = !isFreeOnlyDisabled && !hasMinError,
                onCheckedChange = { checked ->
                    onFreeOnlyChange(checked)
                }
            )
        }
    }
}
