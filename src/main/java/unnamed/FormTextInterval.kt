/*
 * Renders a labelled pair of numeric text inputs, a lower and an upper bound, side by side in one
 * row. The composable holds no state. It shows the minValue and maxValue strings it is given and
 * passes each edit to onMinChanged or onMaxChanged, so the caller must store the new text and
 * recompose for a field to change. readOnly disables both fields at once, while each field takes
 * its own error flag and optional label.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputField
import ch.tutti.common.ui.compose.widgets.input_fields.TextInputTrailingAction

@Composable
internal fun FormTextInterval(
    readOnly: Boolean,
    label: String,
    minValue: String,
    maxValue: String,
    minLabel: String?,
    maxLabel: String?,
    minIsError: Boolean,
    maxIsError: Boolean,
    onMinChanged: (String) -> Unit,
    onMaxChanged: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FormLabel(label)

        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both columns take weight 1f, so they split the row's width left after the middle
            // spacer equally. The test tag lets UI tests find the lower-bound column.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .testTag("form_text_interval_min_value"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.from_label),
                    style = ProductTheme.typography.body2
                )

                Spacer(Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))

                // A null minLabel falls back to the min string resource. The text reaches
                // onMinChanged unchanged, so nothing here parses or checks it as a number; the
                // caller must do that and set minIsError.
                TextInputField(
                    value = minValue,
                    onValueChanged = { newValue -> onMinChanged(newValue) },
                    label = minLabel ?: stringResource(R.string.min),
                    isError = minIsError,
                    enabled = !readOnly,
                    textInputTrailingAction = TextInputTrailingAction.CLEAR,
                    keyboardType = KeyboardType.Number
                )
            }

            Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))

            Column(
                modifier = Modifier
                    .weight(1f)
                    .testTag("form_text_interval_max_value"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.to),
                    style = ProductTheme.typography.body2
                )

                Spacer(Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))

                // Mirrors the lower field: a null maxLabel falls back to the max string resource,
                // and edits go only to onMaxChanged.
                TextInputField(
                    value = maxValue,
                    onValueChanged = { newValue -> onMaxChanged(newValue) },
                    label = maxLabel ?: stringResource(R.string.max),
                    isError = maxIsError,
                    enabled = !readOnly,
                    textInputTrailingAction = TextInputTrailingAction.CLEAR,
                    keyboardType = KeyboardType.Number
                )
            }
        }
    }
}
