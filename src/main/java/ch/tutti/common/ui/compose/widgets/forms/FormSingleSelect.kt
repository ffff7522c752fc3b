/*
 * Renders the options as a scrolling list of full-width tappable rows, each showing its label. The
 * row whose value equals selectedValue gets a semi-bold label and a trailing check icon. Tapping a
 * row only reports that option through onSingleSelect, so the caller owns the selection and must
 * pass the new selectedValue back to update the display. Matching uses value equality, so options
 * with duplicate values all show as selected.
 */
package ch.tutti.common.ui.compose.widgets.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.models.OptionUiModel

@Composable
fun FormSingleSelect(
    modifier: Modifier = Modifier,
    items: List<OptionUiModel>,
    selectedValue: String?,
    onSingleSelect: (OptionUiModel) -> Unit,
) {
    // Bottom padding is three times the top, so the last row does not sit flush against the list's
    // end.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            top = ProductTheme.dimensions.TWO_GRID_UNIT,
            bottom = ProductTheme.dimensions.SIX_GRID_UNIT,
        ),
    ) {
        // Rows are built by index with no key, so Compose tracks them by position rather than by
        // option.
        items(
            count = items.size,
        ) { optionIndex ->
            val option = items[optionIndex]
            // clickable comes before padding, so taps on the padded edge of the row also select
            // it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable { onSingleSelect(option) }
                    .background(
                        color = ProductTheme.colors.surface,
                        shape = ProductTheme.shapes.small,
                    )
                    .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("form_single_select_item"),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = option.label,
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    style = ProductTheme.typography.body1.copy(
                        // The selected option is shown in semi-bold
                        fontWeight = if (option.value == selectedValue) {
                            FontWeight.SemiBold
                        } else {
                            // Unselected rows keep body1's own weight instead of forcing a normal
                            // weight.
                            ProductTheme.typography.body1.fontWeight
                        },
                    ),
                )
                // Uses the same comparison as the label style, so the icon and the semi-bold text
                // always appear together.
                if (selectedValue == option.value) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = "Selected",
                        tint = AtomColors.Shades.base50,
                    )
                }
            }
        }
    }
}
